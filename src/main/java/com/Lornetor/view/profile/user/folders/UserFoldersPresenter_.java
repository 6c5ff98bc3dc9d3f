/*
 * Builds UserFoldersPresenter instances outside injection: it fills the context and both services
 * from the given Context, then calls initState. rebind cancels all pending requests before
 * injecting a new Context, which also resets the folder list and the subscription set.
 */
package com.Lornetor.view.profile.user.folders;

import android.content.Context;

import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.request_client.service.UserService_;

public final class UserFoldersPresenter_
		extends UserFoldersPresenter {
	private Context context_;

	private UserFoldersPresenter_(Context context) {
		context_ = context;
		init_();
	}

	public static com.Lornetor.view.profile.user.folders.UserFoldersPresenter_ getInstance_(Context context) {
		return new com.Lornetor.view.profile.user.folders.UserFoldersPresenter_(context);
	}

	private void init_() {
		albumService = AlbumService_.getInstance_(context_);
		userService = UserService_.getInstance_(context_);

		context = context_;

		initState();
	}

	public void rebind(Context context) {
		unsubscribeAll();
		context_ = context;
		init_();
	}
}
