/*
 * Concrete PopularPresenter whose getInstance_ builds a new, unshared instance on every call.
 * init_ fills the services and context for the given Context before initFields creates the
 * subscription container. rebind cancels the current subscriptions and repeats the same wiring, so
 * requests can be made again.
 */
package com.Lornetor.view.popular;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.LocalService_;

public final class PopularPresenter_
    extends PopularPresenter
{

    private Context context_;

    private PopularPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PopularPresenter_ getInstance_(Context context) {
        return new PopularPresenter_(context);
    }

    /**
     * The order matters: the services and context are set before initFields, so the presenter is
     * usable when init_ returns.
     */
    private void init_() {
        localService = LocalService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        initFields();
    }

    /**
     * Replaces the services and the subscription container. Subscriptions held by the old
     * container are unsubscribed first.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
