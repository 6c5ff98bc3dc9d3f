/*
 * Builds a ConfirmMobilePresenter for a given context, setting its user service and context, then
 * runs loadBean so the subscription set exists. Each getInstance_ call returns a new presenter.
 */
package com.Lornetor.view.mobilecertification.confirm;

import android.content.Context;

import com.Lornetor.request_client.service.UserService_;

public final class ConfirmMobilePresenter_
        extends ConfirmMobilePresenter {

    private Context context_;

    private ConfirmMobilePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ConfirmMobilePresenter_ getInstance_(Context context) {
        return new ConfirmMobilePresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Cancels the current requests and then repeats the setup, giving the presenter a fresh
        // subscription set for the new context.
        unsubscribeAll();
        context_ = context;
        init_();
    }
}
