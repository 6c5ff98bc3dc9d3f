/*
 * Creates a BasePresenter bound to a Context. Each getInstance_ call makes a new instance, and
 * init_ sets sessionService from SessionService_.getInstance_ and the root context before calling
 * loadBean, which needs them in place.
 */
package com.Lornetor.view.defaults;

import android.content.Context;

import com.Lornetor.request_client.service.SessionService_;

public final class BasePresenter_
        extends BasePresenter
{

    private Context context_;

    private BasePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static BasePresenter_ getInstance_(Context context) {
        return new BasePresenter_(context);
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Unsubscribes the old subscriptions container, then re-runs injection, which replaces
     * sessionService and the container.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
