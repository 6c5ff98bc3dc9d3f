package com.Lornetor.view.start.signin.select;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.SessionService_;
import com.Lornetor.request_client.service.UserService_;

/**
 * The constructor is private, so instances come only from getInstance_, and each call creates a
 * new presenter with its services filled in.
 */
public final class SelectUsersPresenter_ extends SelectUsersPresenter {
    private Context context_;

    private SelectUsersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SelectUsersPresenter_ getInstance_(Context context) {
        return new SelectUsersPresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        oauthService = OauthService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * Re-running init_ calls initialize again. This replaces the user list, queue and subscription
     * set, and the old set is unsubscribed first.
     */
    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
