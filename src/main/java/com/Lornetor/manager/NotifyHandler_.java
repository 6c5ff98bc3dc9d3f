/*
 * Creates and wires the single NotifyHandler instance. On the first call getInstance_ builds it
 * with the application context, takes each service from its own singleton, sets context and runs
 * initSubscriptions. Every later call returns that same object.
 */
package com.Lornetor.manager;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.TingService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotifyHandler_
    extends NotifyHandler
{

    private Context context_;
    private static NotifyHandler_ instance_;

    private NotifyHandler_(Context context) {
        context_ = context;
    }

    public static NotifyHandler_ getInstance_(Context context) {
        // Only the first caller's context is used; the context argument of any later call is
        // ignored.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // getApplicationContext keeps the singleton from holding on to an Activity passed in
            // by the caller.
            instance_ = new NotifyHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        context = context_;
        // Runs after the fields are set, so the subscriptions composite exists before the instance
        // is returned.
        initSubscriptions();
    }

}
