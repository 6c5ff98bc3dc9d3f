/*
 * Footer bar for the noticeboard write screen, holding a list-toggle checkbox, a file-chooser
 * label and a schedule row. Taps on all three are forwarded to a WriteNoticeboardFooterListener
 * supplied through setListener. bind decides which of the controls are visible. The view fields
 * are injected by the annotation-generated subclass, so any method that touches them must run
 * after inflation.
 */
package com.Lornetor.view.noticeboard.write.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.noticeboard.write.WriteNoticeboardFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_noticeboard_footer)
public class WriteNoticeboardFooter extends RelativeLayout {

    @ViewById(R.id.toggle_list)
    CheckBox toggleList;

    @ViewById(R.id.choose_file)
    TextView chooseFile;

    @ViewById(R.id.schedule_container)
    RelativeLayout scheduleContainer;


    private WriteNoticeboardFragment mRootFragment;
    /**
     * Has no default. Every click handler below dereferences it, so setListener must be called
     * before the first tap or it throws NullPointerException.
     */
    private WriteNoticeboardFooterListener mListener;

    /**
     * ----------------
     * 생성자
     * ----------------
     *
     */
    public WriteNoticeboardFooter(Context context) {
        super(context);
    }

    public WriteNoticeboardFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteNoticeboardFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ----------------
     * Public
     * ----------------
     *
     */
    public void setListener(WriteNoticeboardFooterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The checkbox also carries the click listener wired for clickedToggleList, so one tap can
     * reach both that listener and this change listener.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggleList.setOnCheckedChangeListener(listener);
    }

    public void setRootFragment(Fragment fragment) {
        // The fragment is cast without a check; passing any other Fragment type throws
        // ClassCastException.
        mRootFragment = (WriteNoticeboardFragment) fragment;
    }

    public void bind(boolean showSchedule, boolean showFileSelect) {
        // The toggle is always made visible, whatever the flags. Only the schedule row and the
        // file chooser depend on them.
        toggleList.setVisibility(VISIBLE);
        scheduleContainer.setVisibility(showSchedule ? VISIBLE : GONE);
        chooseFile.setVisibility(showFileSelect ? VISIBLE : GONE);
    }

    /**
     * ----------------
     * Events
     * ----------------
     *
     */
    @Click(R.id.toggle_list)
    public void clickedToggleList() {
        mListener.onClickedToggleList();
    }

    @Click(R.id.choose_file)
    public void clickedFile() {
        mListener.onClickedFile();
    }

    @Click(R.id.schedule_container)
    public void clickedTopic() {
        mListener.onClickedSchedule();
    }

    public boolean isCheckedToggleList() {
        // Reads the checkbox's current state; toggleList must already be injected.
        return toggleList.isChecked();
    }

    public View getScheduleContainer() {
        return scheduleContainer;
    }
}
