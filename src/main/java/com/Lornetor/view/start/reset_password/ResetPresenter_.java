/*
 * Builds ResetPresenter by hand: it stores the context, sets a SessionService_, then runs
 * initialize. rebind drops pending subscriptions first and then repeats that wiring with the new
 * context, so a new subscription set is created and the resend timestamp is reset again.
 */
package com.Lornetor.view.start.reset_password;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;

public final class ResetPresenter_ extends ResetPresenter {
    private Context context_;

    private ResetPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ResetPresenter_ getInstance_(Context context) {
        return new ResetPresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
