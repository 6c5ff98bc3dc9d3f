/*
 * Variant of SubscribeHeader that is bound to a school's noticeboards flag instead of its news
 * flag and titled from btn_school_subscribe_notices. It uses the same layout and the same listener
 * type.
 */
package com.Lornetor.view.school.noticeboards.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.view.school.feed.header.SubscribeHeader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_school_subscribe)
public class SubscribeNoticeboardHeader extends SubscribeHeader {

    public SubscribeNoticeboardHeader(Context context) {
        super(context);
    }

    public SubscribeNoticeboardHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubscribeNoticeboardHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the parent's news title rather than adding to it, since super is not called.
     */
    @Override
    public void loadViews() {
        title.setText(getContext().getString(R.string.btn_school_subscribe_notices));
    }

    @Override
    public void bind(School school) {
        mSchool = school;
        drawSubscribe();
    }

    @Override
    public void drawSubscribe() {
        // bind and undoSubscribe both redraw through this method, so the switch reflects only the
        // noticeboards flag.
        subscribe.setChecked(mSchool.getSubscription().isNoticeboards());
    }

    @Override
    public void undoSubscribe(School school) {
        mSchool = school;
        drawSubscribe();
    }

    @Override
    @Click(R.id.subscribe)
    public void clickedSubscribe() {
        // Only the noticeboards flag flips; the news flag on the same subscription stays as it was
        // before the listener receives the school.
        mSchool.getSubscription().setNoticeboards(!mSchool.getSubscription().isNoticeboards());
        drawSubscribe();
        mListener.onClickedSubscribe(mSchool);
    }
}
