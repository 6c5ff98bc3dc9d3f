/*
 * A profile footer that picks which action labels to show for a user and forwards their clicks,
 * with that user, to a UserFooterListener. bind and setListener must both run before any click,
 * since every click handler passes mUser to mListener. The subclass inflates the layout and
 * assigns the view fields before loadViews runs.
 */
package com.Lornetor.view.profile.user.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_profile_footer)
public class UserFooter extends LinearLayout {
	@ViewById(R.id.invite_to_class)
	TextView inviteToClassView;
	@ViewById(R.id.request_sent)
	TextView requestSentView;
	@ViewById(R.id.add_friend)
	TextView addFriendView;

	@ViewById(R.id.action_container)
	LinearLayout actionContainer;
	@ViewById(R.id.accept)
	TextView acceptView;
	@ViewById(R.id.reject)
	TextView rejectView;

	private UserFooterListener mListener;
	private User mUser;

	public UserFooter(Context context) {
		super(context);
	}

	public UserFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Runs once the view fields are assigned; applies all-caps styling to the four clickable
	 * labels but not to the request-sent label.
	 */
	@AfterViews
	public void loadViews() {
		ViewUtils.textAllCaps(addFriendView);
		ViewUtils.textAllCaps(inviteToClassView);
		ViewUtils.textAllCaps(rejectView);
		ViewUtils.textAllCaps(acceptView);
	}

	public void setListener(UserFooterListener listener) {
		mListener = listener;
	}

	/**
	 * The flags are checked in the order isSame, isFriend, isRequestSent, isInvited, so a user who
	 * is both a friend and invited shows the friend state, with invite visible and accept/reject
	 * hidden. With no flag set, add friend and invite both show. The own-profile case hides every
	 * action.
	 */
	public void bind(User user) {
		mUser = user;

		if (mUser.isSame()) {
			addFriendView.setVisibility(GONE);
			inviteToClassView.setVisibility(GONE);
			requestSentView.setVisibility(GONE);

			actionContainer.setVisibility(GONE);
		} else {
			if (mUser.isFriend()) {
				addFriendView.setVisibility(GONE);
				inviteToClassView.setVisibility(VISIBLE);
				requestSentView.setVisibility(GONE);

				actionContainer.setVisibility(GONE);
			} else if (mUser.isRequestSent()) {
				addFriendView.setVisibility(GONE);
				inviteToClassView.setVisibility(VISIBLE);
				requestSentView.setVisibility(VISIBLE);

				actionContainer.setVisibility(GONE);
			} else if (mUser.isInvited()) {
				addFriendView.setVisibility(GONE);
				inviteToClassView.setVisibility(GONE);
				requestSentView.setVisibility(GONE);

				actionContainer.setVisibility(VISIBLE);
			} else {
				addFriendView.setVisibility(VISIBLE);
				inviteToClassView.setVisibility(VISIBLE);
				requestSentView.setVisibility(GONE);

				actionContainer.setVisibility(GONE);
			}
		}
	}

	/**
	 * Only these four labels forward clicks; the request-sent label has no handler.
	 */
	@Click(R.id.invite_to_class)
	public void clickedInviteToClass() {
		mListener.onClickedInviteToClass(mUser);
	}

	@Click(R.id.add_friend)
	public void clickedAddFriend() {
		mListener.onClickedRequest(mUser);
	}

	@Click(R.id.accept)
	public void clickedAccept() {
		mListener.onClickedAccept(mUser);
	}

	@Click(R.id.reject)
	public void clickedReject() {
		mListener.onClickedReject(mUser);
	}
}
