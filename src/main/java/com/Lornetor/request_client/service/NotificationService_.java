/*
 * A subclass that fills the inherited rootContext from the Context given at creation or rebind;
 * getInstance_ builds a new instance on each call.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class NotificationService_
    extends NotificationService
{
    private Context context_;

    private NotificationService_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationService_ getInstance_(Context context) {
        return new NotificationService_(context);
    }

    private void init_() {
        rootContext = context_;
    }

    /**
     * Re-running init_ after the swap keeps rootContext equal to the latest rebound context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
