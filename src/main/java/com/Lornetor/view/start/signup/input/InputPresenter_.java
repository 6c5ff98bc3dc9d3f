/*
 * Builds InputPresenter instances by hand, filling the context and session service and then
 * calling loadBean. rebind cancels running requests before switching context and re-initialising,
 * which also creates a fresh subscription composite and session service.
 */
package com.Lornetor.view.start.signup.input;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;

public final class InputPresenter_
    extends InputPresenter {

    private Context context_;

    private InputPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static InputPresenter_ getInstance_(Context context) {
        return new InputPresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }
}
