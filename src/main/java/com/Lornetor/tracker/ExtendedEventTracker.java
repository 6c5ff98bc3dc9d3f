/*
 * Sends each page view and event twice: to Piwik through a DefaultEventTracker and to the app's
 * own backend through BaseService requests. It is a singleton bean whose initTracker builds the
 * Piwik tracker and publishes the instance through the static getManager. Backend results and
 * errors are both ignored, and sendAdEvent does nothing.
 */
package com.Lornetor.tracker;

import android.content.Context;

import com.Lornetor.request_client.service.BaseService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;

@EBean(scope = EBean.Scope.Singleton)
public class ExtendedEventTracker implements EventTracker {
    /**
     * Assigned in initTracker, so it stays null until the singleton has been built.
     */
    private static ExtendedEventTracker manager;

    private DefaultEventTracker mTracker;

    @RootContext
    Context context;

    /**
     * Runs once after the context is set; mTracker is null before this, so the send methods must
     * not be called earlier.
     */
    @AfterInject
    void initTracker() {
        mTracker = new DefaultEventTracker(context);
        manager = this;
    }

    /**
     * The singleton, once ExtendedEventTracker_.getInstance_ has built it; null before that.
     */
    public static ExtendedEventTracker getManager() {
        return manager;
    }

    @Override
    public void sendPageStart(final String pageName) {
        mTracker.sendPageStart(pageName);

        // The request is subscribed with an error action as well, so a failed log call is
        // swallowed instead of being raised as an unhandled RxJava error; both callbacks are
        // empty.
        RequestUtils.apply(BaseService.sendPageLog())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onPageLogSuccess(aVoid);
                    }

                    public void onPageLogSuccess(Void unused) {}
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onPageLogError(throwable);
                    }

                    public void onPageLogError(Throwable throwable) {}
                });
    }

    @Override
    public void sendEvent(final String category, final String action, final String label,  long value) {
        mTracker.sendEvent(category, action, label, value);

        // Follows the same fire-and-forget pattern as sendPageStart and passes the event fields to
        // the backend unchanged.
        RequestUtils.apply(BaseService.sendEventLog(category, action, label, value))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onEventLogSuccess(aVoid);
                    }

                    public void onEventLogSuccess(Void unused) {}
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onEventLogError(throwable);
                    }

                    public void onEventLogError(Throwable throwable) {}
                });

    }

    @Override
    public void sendAdEvent(int backgroundId, String category, int effectId, int adType) {
        // do nothing
    }
}
