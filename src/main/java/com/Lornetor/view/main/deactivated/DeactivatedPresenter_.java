/*
 * Creates a DeactivatedPresenter and sets its session service and context by hand, then calls
 * initialize. getInstance_ returns a new presenter on every call. rebind cancels the presenter's
 * requests before wiring it to another context.
 */
package com.Lornetor.view.main.deactivated;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;

public final class DeactivatedPresenter_ extends DeactivatedPresenter {
    private Context context_;

    private DeactivatedPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static DeactivatedPresenter_ getInstance_(Context context) {
        return new DeactivatedPresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    public void rebind(Context context) {
        // unsubscribe runs first so that requests tied to the old context are cancelled. init_
        // then builds a fresh subscription set, because the old one can no longer hold live
        // subscriptions.
        unsubscribe();
        context_ = context;
        init_();
    }

}
