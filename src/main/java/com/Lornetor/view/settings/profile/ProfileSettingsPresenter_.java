/*
 * Builds the presenter for a given context. getInstance_ returns a new instance on each call, and
 * init_ sets the user service and root context before running initSession. rebind cancels pending
 * requests, then switches context and runs the same setup again.
 */
package com.Lornetor.view.settings.profile;

import android.content.Context;

import com.Lornetor.request_client.service.UserService_;

public final class ProfileSettingsPresenter_
    extends ProfileSettingsPresenter
{

    private Context context_;

    private ProfileSettingsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ProfileSettingsPresenter_ getInstance_(Context context) {
        return new ProfileSettingsPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        context = context_;
        initSession();
    }

    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
