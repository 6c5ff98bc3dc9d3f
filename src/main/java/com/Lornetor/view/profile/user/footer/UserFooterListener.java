package com.Lornetor.view.profile.user.footer;

import com.Lornetor.model.User;

/**
 * Receives footer actions; each method gets the user last passed to UserFooter.bind.
 */
public interface UserFooterListener {
	void onClickedInviteToClass(User user);

	void onClickedRequest(User user);

	void onClickedAccept(User user);

	void onClickedReject(User user);
}
