/*
 * Sends a confirmation code, together with the stored country code and number, to the user service
 * and reports the outcome to the view. setView and setMobileInfo must be called before
 * confirmCode. Each request is kept in a composite subscription that unsubscribeAll cancels.
 * Success calls moveToMain, and failures are routed to relogin, to showError, or are ignored,
 * depending on the error code.
 */
package com.Lornetor.view.mobilecertification.confirm;

import android.content.Context;

import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.IntroView;

@EBean
public class ConfirmMobilePresenter {


    /**
     * Both callbacks dereference this field, so setView must run before any request completes.
     */
    private IntroView mView;
    @RootContext Context context;
    @Bean UserService userService;

    private String countryCode;
    private String number;

    /**
     * Created in loadBean and null until then, so confirmCode and unsubscribeAll depend on
     * loadBean having run.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        // In RxJava, a CompositeSubscription that has been unsubscribed immediately unsubscribes
        // anything added later, so requests made after this call deliver no callbacks.
        subscriptions.unsubscribe();
    }

    public void setView(IntroView mView) {
        this.mView = mView;
    }

    void setMobileInfo(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }

    void confirmCode(String code) {
        Observable<Void> readyObservable =
                userService.confirmMobileNumber(countryCode, number, code);

        // The request is added to the composite so that unsubscribeAll can cancel it while it is
        // still running.
        subscriptions.add(RequestUtils.apply(readyObservable).subscribe(
                        new Action1<Void>() {
                            @Override public void call(Void aVoid) {
                                onSuccess(aVoid);
                            }

                            public void onSuccess(Void obj) {
                                mView.moveToMain();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable e) {
                                if (e instanceof RequestError) {
                                    // RE_LOGIN sends the user to log in again, RETRY and CANCEL
                                    // are silent, and every other code shows the error's message.
                                    switch (((RequestError) e).getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            // RETRY and CANCEL are not reported here
                                            break;
                                        default:
                                            mView.showError(((RequestError) e).getMessage());
                                    }
                                } else {
                                    // Failures that are not RequestError show the fixed
                                    // "local_error" text instead of an exception message.
                                    mView.showError("local_error");
                                }
                            }
                        }
                )
        );
    }
}
