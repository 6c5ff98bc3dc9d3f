/*
 * Footer holding a single action button whose label and activated state follow the number of
 * ticked friends, with taps passed on to a registered listener. The layout is inflated and the
 * button bound by the generated subclass, after which setDefaultText sets the starting label.
 * setListener has to be called before the first tap, because the click goes to mListener without a
 * null check.
 */
package com.Lornetor.view.invitation.mentors.footer;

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
    protected InvitationFooterListener mListener;

    @ViewById(R.id.action_button)
    protected TextView actionButton;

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
    void setDefaultText() {
        // Runs once the button is bound, so the footer starts in the same state as a count of zero
        // apart from the activated flag.
        actionButton.setText(R.string.btn_select_friends);
    }

    /**
     * Zero deactivates the button and shows the select prompt; one uses the singular invite string
     * and any larger count the plural one, both formatted with the count and made all caps. For
     * example, 3 selected activates the button and shows the plural string filled with 3.
     */
    public void setActionButtonState(int selectedCount) {
        if (selectedCount == 0) {
            actionButton.setActivated(false);
            actionButton.setText(R.string.btn_select_friends);

        } else if (selectedCount == 1) {
            actionButton.setActivated(true);
            actionButton.setText(getContext().getString(R.string.btn_invite_a_person, selectedCount));
            ViewUtils.textAllCaps(actionButton);

        } else {
            actionButton.setActivated(true);
            actionButton.setText(getContext().getString(R.string.btn_invite_people, selectedCount));
            ViewUtils.textAllCaps(actionButton);
        }
    }

    @Click(R.id.action_button)
    public void onClickActionButton(View actionButton) {
        mListener.onClickActionButton(actionButton);
    }
}
