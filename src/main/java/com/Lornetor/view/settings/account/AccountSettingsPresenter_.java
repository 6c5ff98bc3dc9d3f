/*
 * Builds a presenter for a given context and wires its dependencies by hand: each getInstance_
 * call creates a new instance, takes its services from their own getInstance_ factories, and then
 * runs initialize.
 */
package com.Lornetor.view.settings.account;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.SessionService_;
import com.Lornetor.request_client.service.UserService_;

public final class AccountSettingsPresenter_
    extends AccountSettingsPresenter
{

    private Context context_;

    private AccountSettingsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AccountSettingsPresenter_ getInstance_(Context context) {
        return new AccountSettingsPresenter_(context);
    }

    /**
     * Services and context are assigned before initialize runs, so they are already in place when
     * the presenter is first used.
     */
    private void init_() {
        oauthService = OauthService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * Rebinding reruns initialize. This replaces the cached user and the subscription set, and
     * requests in the old set are unsubscribed first.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
