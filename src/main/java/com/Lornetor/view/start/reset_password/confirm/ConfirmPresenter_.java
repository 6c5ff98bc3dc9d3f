/*
 * Creates a ConfirmPresenter for a Context. Each getInstance_ call builds a new one, fills the
 * session, OAuth and user services and the context from that Context, then runs initialize.
 */
package com.Lornetor.view.start.reset_password.confirm;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.SessionService_;
import com.Lornetor.request_client.service.UserService_;

public final class ConfirmPresenter_ extends ConfirmPresenter {
    private Context context_;

    private ConfirmPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ConfirmPresenter_ getInstance_(Context context) {
        return new ConfirmPresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        oauthService = OauthService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * Unsubscribes the old work first, then repeats the same setup against the new Context.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
