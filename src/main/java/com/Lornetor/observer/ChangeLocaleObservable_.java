/*
 * Lazily creates and returns one shared ChangeLocaleObservable_ that keeps the application context
 * rather than the caller's, so the instance does not hold on to an activity.
 */
package com.Lornetor.observer;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLocaleObservable_
    extends ChangeLocaleObservable
{

    private Context context;
    private static ChangeLocaleObservable_ instance;

    private ChangeLocaleObservable_(Context context) {
        this.context = context;
    }

    public static ChangeLocaleObservable_ getInstance_(Context context) {
        if (instance == null) {
            // The active view-change notifier is set aside while the instance is built and
            // restored afterwards, so init_ runs with no notifier installed.
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ChangeLocaleObservable_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance;
    }

    private void init_() {
    }

}
