/*
 * Header for a members list that shows either an invitation panel or an empty placeholder, and
 * passes taps on the invitation to a MembersHeaderListener. The subclass MembersHeader_ fills the
 * two container fields after inflation, so showClassInvitation and hideClassInvitation only work
 * once that has happened.
 */
package com.Lornetor.view.members.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_class_invitation)
public class MembersHeader extends LinearLayout {

    @ViewById(R.id.empty_container) LinearLayout emptyContainer;
    @ViewById(R.id.class_invitation_container) LinearLayout classInvitationContainer;

    private MembersHeaderListener mListener;

    public MembersHeader(Context context) {
        super(context);
    }

    public MembersHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MembersHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(MembersHeaderListener listener) {
        mListener = listener;
    }

    /**
     * Returns without changes when there is no context; otherwise it shows the invitation and
     * hides the placeholder, so only one of the two is visible.
     */
    public void showClassInvitation() {
        if (getContext() == null) {
            return;
        }

        classInvitationContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Mirror of showClassInvitation, leaving only the placeholder visible.
     */
    public void hideClassInvitation() {
        if (getContext() == null) {
            return;
        }

        classInvitationContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    @Click(R.id.class_invitation)
    public void clickedInvitation() {
        // setListener must have been called before the first tap, since mListener is used
        // directly.
        mListener.onClickedInvitation();
    }

}
