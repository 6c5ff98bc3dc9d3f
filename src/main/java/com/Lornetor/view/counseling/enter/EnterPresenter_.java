/*
 * Builds EnterPresenter by hand instead of through annotation injection. The constructor stores
 * the context, and init_ fills the session service and root context, then calls initSubscriptions.
 */
package com.Lornetor.view.counseling.enter;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;

public final class EnterPresenter_
    extends EnterPresenter
{

    private Context context_;

    private EnterPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static EnterPresenter_ getInstance_(Context context) {
        EnterPresenter_ instance = new EnterPresenter_(context);
        return instance;
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        initSubscriptions();
    }

    public void rebind(Context context) {
        // Cancels current requests first, then reruns init_ so the service, the context and a
        // fresh subscription container follow the new context.
        unsubscribe();
        context_ = context;
        init_();
    }

}
