package com.Lornetor.view.report;

import android.content.Context;

import com.Lornetor.request_client.service.PostService_;

public final class ReportPresenter_
    extends ReportPresenter
{

    private Context context_;

    private ReportPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Every call builds a new instance; nothing is shared between callers.
     */
    public static ReportPresenter_ getInstance_(Context context) {
        return new ReportPresenter_(context);
    }

    private void init_() {
        postService = PostService_.getInstance_(context_);
        initSubscriptions();
    }

    /**
     * Binds this bean to a new context and runs the injection again.
     */
    public void rebind(Context context) {
        // Unsubscribes the old CompositeSubscription, then creates a new service and a new one.
        unsubscribe();
        context_ = context;
        init_();
    }

}
