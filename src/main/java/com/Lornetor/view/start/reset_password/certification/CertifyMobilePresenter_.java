/*
 * Concrete presenter: each getInstance_ call makes a new instance, injects the context and session
 * service, then runs initialize. rebind unsubscribes pending requests before re-injecting with the
 * new context, which also creates a fresh subscription set and time manager.
 */
package com.Lornetor.view.start.reset_password.certification;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;

public final class CertifyMobilePresenter_ extends CertifyMobilePresenter {
    private Context context_;

    private CertifyMobilePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CertifyMobilePresenter_ getInstance_(Context context) {
        return new CertifyMobilePresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
