/*
 * Builds a ProfilePresenter with its context and services filled in. getInstance_ creates a new
 * instance on every call; the constructor stores the context, fetches the three services, sets
 * context and then calls initialize. rebind cancels running requests and repeats that setup with a
 * new context.
 */
package com.Lornetor.view.start.signup.profile;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.UserService_;

public final class ProfilePresenter_
        extends ProfilePresenter
{

    private Context rootContext;

    private ProfilePresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static ProfilePresenter_ getInstance_(Context context) {
        return new ProfilePresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(rootContext);
        oauthService = OauthService_.getInstance_(rootContext);
        photoService = PhotoService_.getInstance_(rootContext);
        context = rootContext;
        // initialize runs last because it needs context for the time manager.
        initialize();
    }

    public void rebind(Context context) {
        // Old requests are cancelled before init_ replaces the subscription container, so their
        // callbacks are no longer delivered.
        clearSubscriptions();
        rootContext = context;
        init_();
    }

}
