/*
 * Checks a password through the session service and reports the outcome to an EnterView. The view
 * is attached with setView, the subscription container is created after injection, and enter adds
 * each request to that container so unsubscribe can cancel it. On success the view is asked to
 * check for page movement. On failure the error's code chooses between relogin, no message, a
 * localized incorrect-password message, or the error's own message.
 */
package com.Lornetor.view.counseling.enter;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.EnterView;

@EBean
public class EnterPresenter {
    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    private CompositeSubscription subscriptions;

    private EnterView mView;

    /**
     * Runs after field injection, so enter always finds a subscription container.
     */
    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    public void setView(EnterView view) {
        mView = view;
    }

    /**
     * After this, a CompositeSubscription unsubscribes anything added to it at once, so later
     * enter calls are cancelled immediately.
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    void enter(String password) {
        // RequestUtils.apply wraps the checkPassword observable before subscribing. The response
        // carries no value, so success is signalled only by the first callback running. Both
        // callbacks dereference mView, so setView must be called before a response arrives.
        subscriptions.add(RequestUtils.apply(sessionService.checkPassword(password)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleSuccess(aVoid);
            }

            public void handleSuccess(Void response) {
                mView.checkForMovePage();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                AppUtils.printStackTrace(e);
                if (e instanceof RequestError) {
                    RequestError error = (RequestError) e;
                    // RE_LOGIN calls relogin and then falls through to the shared return, so no
                    // error is shown. RETRY and CANCEL return without touching the view. FORBIDDEN
                    // maps to the incorrect-password string resource, which needs the injected
                    // context.
                    switch (error.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                        case RETRY:
                        case CANCEL:
                            return;
                        case FORBIDDEN:
                            mView.showError(context.getString(R.string.error_password_incorrect));
                            return;
                        default:
                            mView.showError(error.getMessage());
                            return;
                    }
                } else {
                    // Any throwable that is not a RequestError shows the fixed text local_error
                    // instead of its own message.
                    mView.showError("local_error");
                }
            }
        }));
    }
}
