/*
 * Generated subclass that creates NotificationsPresenter and fills in its context and
 * NotificationService before running initState. getInstance_ returns a new instance on each call.
 */
package com.Lornetor.view.notifications;

import android.content.Context;

import com.Lornetor.request_client.service.NotificationService_;

public final class NotificationsPresenter_
        extends NotificationsPresenter
{

    private Context context_;

    private NotificationsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationsPresenter_ getInstance_(Context context) {
        return new NotificationsPresenter_(context);
    }

    private void init_() {
        notificationService = NotificationService_.getInstance_(context_);
        context = context_;
        initState();
    }

    /**
     * Runs init_ again, so initState replaces the list with an empty one and cancels any pending
     * requests.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
