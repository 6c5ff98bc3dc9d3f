/*
 * Creates an EditWritePresenter for a given context. It supplies the PostService and the context,
 * then creates the subscription list.
 */
package com.Lornetor.view.ment.edit;

import android.content.Context;

import com.Lornetor.request_client.service.PostService_;

public final class EditWritePresenter_ extends EditWritePresenter {

    private Context context_;

    private EditWritePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static EditWritePresenter_ getInstance_(Context context) {
        // Each call returns a new presenter.
        return new EditWritePresenter_(context);
    }

    private void init_() {
        postService = PostService_.getInstance_(context_);
        context = context_;
        initSubscriptions();
    }

    public void rebind(Context context) {
        // Stops the old subscriptions before it switches context and builds a new subscription
        // list.
        unsubscribe();
        context_ = context;
        init_();
    }
}
