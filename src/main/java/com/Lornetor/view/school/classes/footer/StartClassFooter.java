/*
 * Footer layout with one action button whose label depends on the session role: a teacher sees the
 * create-class text, and any other role sees the request-class text. Clicks are passed on to an
 * InvitationFooterListener set from outside.
 */
package com.Lornetor.view.school.classes.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_action_button_start_class_footer)
public class StartClassFooter extends LinearLayout {

    /**
     * Must be set before the button can be clicked, because onClickActionButton calls it without a
     * null check.
     */
    private InvitationFooterListener mListener;

    @ViewById(R.id.action_button)
    TextView                     actionButton;

    public StartClassFooter(Context context) {
        super(context);
    }

    public StartClassFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StartClassFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(InvitationFooterListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs once the layout's views are bound, so actionButton is already set here.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.textAllCaps(actionButton);
        // The comparison ignores case, so "Teacher" also gets the create label, and a null role
        // gets the request label.
        if ("teacher".equalsIgnoreCase(Session.sharedManager().getRole()))
            actionButton.setText(getContext().getString(R.string.btn_create_class));
        else
            actionButton.setText(getContext().getString(R.string.btn_request_class));

    }

    @Click(R.id.action_button)
    public void onClickActionButton(View view) {
        mListener.onClickActionButton(view);
    }
}
