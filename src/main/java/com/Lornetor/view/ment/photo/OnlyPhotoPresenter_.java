package com.Lornetor.view.ment.photo;

import android.content.Context;

import com.Lornetor.request_client.service.LocalService_;

public final class OnlyPhotoPresenter_
    extends OnlyPhotoPresenter
{

    private Context context_;

    private OnlyPhotoPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new, unshared instance.
     */
    public static OnlyPhotoPresenter_ getInstance_(Context context) {
        return new OnlyPhotoPresenter_(context);
    }

    /**
     * The service and context are set before reset, in the same order as injection.
     */
    private void init_() {
        localService = LocalService_.getInstance_(context_);
        context = context_;
        reset();
    }

    /**
     * unsubscribe() first cancels subscriptions added before the rebind, then re-running init_
     * creates a fresh CompositeSubscription.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
