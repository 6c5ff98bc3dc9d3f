/*
 * Builds a ChangeProfilePresenter for a context, filling its two services and its context and
 * creating its subscriptions; each getInstance_ call makes a new instance.
 */
package com.Lornetor.view.settings.profile.change;

import android.content.Context;

import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.UserService_;

public final class ChangeProfilePresenter_
    extends ChangeProfilePresenter
{

    private Context context_;

    private ChangeProfilePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChangeProfilePresenter_ getInstance_(Context context) {
        return new ChangeProfilePresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        photoService = PhotoService_.getInstance_(context_);
        context = context_;
        initSubscriptions();
    }

    /**
     * Old requests are unsubscribed before init_ creates fresh services and a new
     * CompositeSubscription for the new context; the view set earlier is kept.
     */
    public void rebind(Context context) {
        release();
        context_ = context;
        init_();
    }
}
