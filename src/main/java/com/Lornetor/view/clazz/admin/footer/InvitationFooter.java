/*
 * A footer view with one action button and a progress area that replaces the button while work
 * runs. setActionButtonState moves the button between a default "select" label and an activated
 * "assign" label. startLoading and stopLoading switch which of the two children is shown. Button
 * clicks are passed unchanged to the InvitationFooterListener set with setListener.
 */
package com.Lornetor.view.clazz.admin.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_action_button_footer)
public class InvitationFooter extends LinearLayout {

    @ViewById(R.id.progress_container)
    protected LinearLayout progressContainer;

    @ViewById(R.id.action_button)
    protected TextView actionButton;

    /**
     * Must be set before the button is clicked, because onClickActionButton calls it without a
     * null check.
     */
    protected InvitationFooterListener mListener;

    public InvitationFooter(Context context) {
        super(context);
    }

    public InvitationFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvitationFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(InvitationFooterListener listener) {
        mListener = listener;
    }

    @AfterViews
    void setDefaultButtonText() {
        actionButton.setText(R.string.btn_select_new_admin);
    }

    public void bind() {

    }

    /**
     * Passing true activates the button and shows the assign label. Passing false deactivates it
     * and restores the same label that setDefaultButtonText sets.
     */
    public void setActionButtonState(boolean activate) {
        if (activate) {
            actionButton.setActivated(true);
            actionButton.setText(R.string.btn_assign_new_admin);

            ViewUtils.textAllCaps(actionButton);

        } else {
            actionButton.setActivated(false);
            actionButton.setText(R.string.btn_select_new_admin);
        }
    }

    /**
     * The button is set to GONE rather than INVISIBLE, so the progress container takes the
     * button's place in the layout instead of leaving a gap.
     */
    public void startLoading() {
        actionButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        actionButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    @Click(R.id.action_button)
    public void onClickActionButton(View v) {
        mListener.onClickActionButton(v);
    }
}
