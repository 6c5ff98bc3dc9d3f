/*
 * Shows a footer with one action button whose label and activated state follow a count passed to
 * setActionButtonState. The button field is filled in by the InvitationFooter_ subclass after
 * inflation, and that subclass then runs loadViews to set the starting label. Button clicks go to
 * the listener stored by setListener, so a listener must be set before the button can be tapped.
 */
package com.Lornetor.view.invitation.address.footer;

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

    public InvitationFooterListener mListener;

    @ViewById(R.id.action_button)
    public TextView actionButton;

    public InvitationFooter(Context context) {
        super(context);
    }

    public InvitationFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvitationFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(InvitationFooterListener listener) {
        this.mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        actionButton.setText(R.string.btn_select_friends);
    }

    /**
     * A size of 0 deactivates the button and restores the select label, and 1 uses the singular
     * string. Any other value, including a negative one, takes the plural path: for size 3,
     * btn_invite_people is formatted with 3 and the button is activated. Upper-casing runs after
     * each setText because the new text replaces the old.
     */
    public void setActionButtonState(int size) {
        if (size == 0) {
            actionButton.setActivated(false);
            actionButton.setText(R.string.btn_select_friends);
        } else if (size == 1) {
            actionButton.setActivated(true);
            actionButton.setText(getContext().getString(R.string.btn_invite_a_person, size));
            ViewUtils.textAllCaps(actionButton);
        } else {
            actionButton.setActivated(true);
            actionButton.setText(getContext().getString(R.string.btn_invite_people, size));
            ViewUtils.textAllCaps(actionButton);
        }
    }

    @Click(R.id.action_button)
    public void onClickActionButton(View view) {
        // There is no null check, so a click before setListener throws NullPointerException.
        mListener.onClickActionButton(view);
    }

}
