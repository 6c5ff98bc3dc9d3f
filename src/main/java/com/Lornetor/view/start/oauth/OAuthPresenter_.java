/*
 * Concrete OAuthPresenter bound to a Context. getInstance_ builds one, and init_ fills
 * userService, oauthService and context from that Context and then creates a fresh subscription
 * set. rebind cancels pending requests and then repeats this setup for a new Context.
 */
package com.Lornetor.view.start.oauth;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.UserService_;

public final class OAuthPresenter_ extends OAuthPresenter {
    private Context context_;

    private OAuthPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static OAuthPresenter_ getInstance_(Context context) {
        return new OAuthPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        oauthService = OauthService_.getInstance_(context_);
        context = context_;
        initSubscriptions();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }
}
