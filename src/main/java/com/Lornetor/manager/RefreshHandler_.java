/*
 * Supplies one shared RefreshHandler: getInstance_ builds it on the first call, with the
 * view-change notifier set to null during construction and restored after. Every later call
 * returns that same instance.
 */
package com.Lornetor.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefreshHandler_
    extends RefreshHandler
{

    private Context context_;
    private static RefreshHandler_ instance_;

    private RefreshHandler_(Context context) {
        context_ = context;
    }

    public static RefreshHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context, so the shared instance holds no activity.
            instance_ = new RefreshHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
