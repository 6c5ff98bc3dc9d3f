/*
 * Header with a switch that shows and toggles a school's news subscription flag, titled from
 * btn_school_subscribe_news. bind stores the school and sets the switch from the flag. A click
 * flips the flag on the stored school, redraws the switch, and hands that same school to the
 * listener. bind and setListener must both come before the first click, because clickedSubscribe
 * uses mSchool and mListener directly.
 */
package com.Lornetor.view.school.feed.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.School;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_school_subscribe)
public class SubscribeHeader extends LinearLayout {

    @ViewById(R.id.subscribe)
    public SwitchCompat subscribe;

    @ViewById(R.id.title)
    public TextView title;

    public School mSchool;
    public SubscribeHeaderListener mListener;

    public SubscribeHeader(Context context) {
        super(context);
    }

    public SubscribeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubscribeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void loadViews() {
        title.setText(getContext().getString(R.string.btn_school_subscribe_news));
    }

    public void setListener(SubscribeHeaderListener subscribeHeaderListener) {
        this.mListener = subscribeHeaderListener;
    }

    public void bind(School school) {
        mSchool = school;
        drawSubscribe();
    }

    public void drawSubscribe() {
        subscribe.setChecked(mSchool.getSubscription().isNews());
    }

    /**
     * Takes the same steps as bind, so the switch ends up showing whatever news flag the given
     * school carries. A school whose flag has been set back therefore restores the switch.
     */
    public void undoSubscribe(School school) {
        mSchool = school;
        drawSubscribe();
    }

    @Click(R.id.subscribe)
    public void clickedSubscribe() {
        // Worked case: news is false and the switch is unchecked. The click flips the flag to
        // true, and setChecked(true) makes the switch match the model.
        mSchool.getSubscription().setNews(!mSchool.getSubscription().isNews());
        drawSubscribe();
        mListener.onClickedSubscribe(mSchool);
    }
}
