/*
 * Sends one request per requestTing call through tingService and reports the outcome to the view
 * set with setView. Each call's subscription goes into the CompositeSubscription that loadBean
 * creates, so loadBean must run before the first request, and release cancels every pending
 * request at once.
 */
package com.Lornetor.view.ting.request.clazz;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends the ting request of the second step of RequestTingActivity, from the picked class to the
 * class whose page the flow started on.
 */
@EBean
public class RequestTingPresenter {

    @Bean
    TingService tingService;
    @RootContext
    Context context;

    /**
     * Results are delivered to this view, so setView must be called before a request completes.
     */
    private RequestTingView mView;
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * A CompositeSubscription stays unsubscribed after this, so anything added later is cancelled
     * at once; only another loadBean call makes a fresh one.
     */
    public void release() {
        subscriptions.unsubscribe();
    }

    public void setView(RequestTingView view) {
        mView = view;
    }

    public void requestTing(final Clazz from, final Clazz to, String message) {
        // RequestUtils.apply wraps the service call before subscribing; only the ids of the two
        // classes and the message are sent.
        subscriptions.add(RequestUtils.apply(tingService.requestTing(from.getId(), to.getId(), message))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.showSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;

                            // CANCEL and RETRY show nothing; any other code shows the server
                            // message.
                            switch (error.getCode()) {
                                case CANCEL:
                                case RETRY:
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }
                        } else {
                            // Errors that are not a RequestError reach the view as the fixed key
                            // local_error rather than a server message.
                            mView.showError("local_error");
                        }
                    }
                }));
    }
}
