/*
 * Creates the single PreviewManager on the first request, bound to the application context, and
 * returns that same instance on every later call.
 */
package com.Lornetor.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreviewManager_
    extends PreviewManager
{

    private Context context_;
    private static PreviewManager_ instance_;

    private PreviewManager_(Context context) {
        context_ = context;
    }

    public static PreviewManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, not the caller's context, so an Activity passed in
            // is never held by the singleton.
            instance_ = new PreviewManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
