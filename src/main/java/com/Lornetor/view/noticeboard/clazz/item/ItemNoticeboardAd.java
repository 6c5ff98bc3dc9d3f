/*
 * Row view for an advertisement noticeboard entry. bind fills in the writer's name, the message
 * and, when present, the action label. A click on the action button or on the message hands the
 * bound entry to the listener. The view fields are filled in by the ItemNoticeboardAd_ subclass
 * after inflation, so bind must only be called on an inflated instance.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard_ad)
public class ItemNoticeboardAd extends LinearLayout {

    @ViewById(R.id.name)
    protected TextView name;

    @ViewById(R.id.move_ads)
    protected Button moveAds;

    @ViewById(R.id.content)
    protected TextView content;

    /**
     * Entry from the latest bind call; clickedBanner passes it to the listener.
     */
    protected Noticeboard mNoticeboard;
    protected ItemNoticeboardListener mListener;

    public ItemNoticeboardAd(Context context) {
        super(context);
    }

    public ItemNoticeboardAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNoticeboardAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {

        mListener = listener;
    }

    public void bind(Noticeboard noticeboard) {

        mNoticeboard = noticeboard;

        // Assumes the entry has a writer; a null writer would throw here.
        name.setText(noticeboard.getWriter().getName());
        content.setText(noticeboard.getMessage());

        // When the label is empty the button keeps whatever text it already has.
        if (Validation.isNotEmpty(noticeboard.getActionLabel()))
            moveAds.setText(noticeboard.getActionLabel());
    }

    @Click({R.id.move_ads, R.id.content})
    public void clickedBanner() {

        // Does nothing until both setListener and bind have been called, so a click on an unbound
        // or listener-less row is ignored.
        if (mListener != null && mNoticeboard != null)
            mListener.onClickedAd(mNoticeboard);
    }
}
