/*
 * Provides the single GlobalQueue instance, built lazily on the application context, and runs
 * startNextService on a background executor instead of the calling thread.
 */
package com.Lornetor.service.queue;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlobalQueue_
    extends GlobalQueue
{

    private Context context_;

    private GlobalQueue_(Context context) {
        context_ = context;
    }

    /**
     * Builds the instance only on the first call, using the application context; the view notifier
     * is cleared during setup and restored afterwards.
     */
    public static GlobalQueue_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GlobalQueue_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        loadBean();
    }

    /**
     * Schedules the inherited body to run after 200 ms off the calling thread; any throwable is
     * passed to the default uncaught-exception handler.
     */
    @Override
    public void startNextService() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 200, "") {


            @Override
            public void execute() {
                try {
                    GlobalQueue_.super.startNextService();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    private static GlobalQueue_ instance_;

}
