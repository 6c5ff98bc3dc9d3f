/*
 * Creates the TimeManager singleton lazily on the application context; init_ only assigns that
 * context to the injected field, with no after-inject step.
 */
package com.Lornetor.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeManager_
    extends TimeManager
{

    private Context context_;
    private static TimeManager_ instance_;

    private TimeManager_(Context context) {
        context_ = context;
    }

    public static TimeManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null during construction and then restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TimeManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
