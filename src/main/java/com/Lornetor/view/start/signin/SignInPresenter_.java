/*
 * Builds a SignInPresenter for a Context. Each getInstance_ call makes a new one, fills both
 * services and the context, then runs initialize to create its subscriptions.
 */
package com.Lornetor.view.start.signin;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.UserService_;

public final class SignInPresenter_ extends SignInPresenter {
    private Context context_;

    private SignInPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SignInPresenter_ getInstance_(Context context) {
        return new SignInPresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * destroy cancels the old requests before initialize makes a fresh container.
     */
    public void rebind(Context context) {
        destroy();
        context_ = context;
        init_();
    }

}
