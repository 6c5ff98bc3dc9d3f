/*
 * Concrete presenter that wires its ting service and context by hand and creates the subscription
 * set at construction; rebind() releases the old set and runs the same wiring again for a new
 * context, and each getInstance_() call returns a new instance.
 */
package com.Lornetor.view.ting.search.write;

import android.content.Context;

import com.Lornetor.request_client.service.TingService_;

public final class WriteTingRequestPresenter_
        extends WriteTingRequestPresenter {

    private Context context_;

    private WriteTingRequestPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static WriteTingRequestPresenter_ getInstance_(Context context) {
        return new WriteTingRequestPresenter_(context);
    }

    private void init_() {
        tingService = TingService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Rebinding first release()s the subscriptions added to the old set, then replaces the
     * subscription set.
     */
    public void rebind(Context context) {
        release();
        context_ = context;
        init_();
    }

}
