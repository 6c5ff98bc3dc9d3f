/*
 * Subclass that fills SplashPresenter's injected fields by hand: the constructor sets the context
 * and both services from their factories, then calls loadBean. getInstance_ returns a new instance
 * on every call.
 */
package com.Lornetor.view.start.splash;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;
import com.Lornetor.request_client.service.UserService_;

public final class SplashPresenter_
    extends SplashPresenter
{

    private Context appContext;

    private SplashPresenter_(Context context) {
        appContext = context;
        init_();
    }

    public static SplashPresenter_ getInstance_(Context context) {
        return new SplashPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(appContext);
        sessionService = SessionService_.getInstance_(appContext);
        // All fields are set before loadBean, so the presenter is fully wired when its AfterInject
        // step runs.
        context = appContext;
        loadBean();
    }

    /**
     * Rebinding re-creates both services and the subscription holder. Earlier subscriptions are
     * unsubscribed first.
     */
    public void rebind(Context context) {
        unsubscribe();
        appContext = context;
        init_();
    }

}
