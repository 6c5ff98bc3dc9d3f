/*
 * Builds the ExtendedEventTracker singleton on first request using the application context, then
 * runs initTracker so the tracker and getManager become available.
 */
package com.Lornetor.tracker;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtendedEventTracker_
    extends ExtendedEventTracker
{

    private Context context_;

    private ExtendedEventTracker_(Context context) {
        context_ = context;
    }

    /**
     * Later calls return the first instance whatever context they pass; the view notifier is
     * cleared during setup and restored afterwards.
     */
    public static ExtendedEventTracker_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ExtendedEventTracker_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        initTracker();
    }

    private static ExtendedEventTracker_ instance_;

}
