/*
 * Builds RequestTingPresenter around a Context: init_ sets tingService and context, then calls
 * loadBean, so the subscription set exists before any request. Every getInstance_ call returns a
 * new instance.
 */
package com.Lornetor.view.ting.request.clazz;

import android.content.Context;

import com.Lornetor.request_client.service.TingService_;

public final class RequestTingPresenter_
        extends RequestTingPresenter {

    private Context context_;

    private RequestTingPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RequestTingPresenter_ getInstance_(Context context) {
        return new RequestTingPresenter_(context);
    }

    private void init_() {
        tingService = TingService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Cancels pending requests before switching context.
     */
    public void rebind(Context context) {
        release();
        context_ = context;
        init_();
    }

}
