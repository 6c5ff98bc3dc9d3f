/*
 * Creates a new MyboxPresenter on each getInstance_ call, injecting FileBoxService and the root
 * context and then running initialize, so each instance starts with an empty list and a fresh
 * subscription set.
 */
package com.Lornetor.view.mybox.classes;

import android.content.Context;

import com.Lornetor.request_client.service.FileBoxService_;

public final class MyboxPresenter_
    extends MyboxPresenter
{

    private Context context_;

    private MyboxPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyboxPresenter_ getInstance_(Context context) {
        return new MyboxPresenter_(context);
    }

    private void init_() {
        fileBoxService = FileBoxService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    public void rebind(Context context) {
        // Cancels old requests before init_ replaces the composite; the view and user are kept.
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
