/*
 * Drives the deactivated home. setView must come before init, which shows the delete-account
 * notice and then looks up the invitation code stored in the session. The lookup runs only when
 * the code is non-empty. A found target is shown as an open-class or a normal invitation, and a
 * failure maps to an expired notice, an error message or nothing. The stored code is cleared after
 * success and after failure alike. Every request is kept in one CompositeSubscription, which
 * unsubscribe cancels.
 */
package com.Lornetor.view.main.deactivated;

import android.content.Context;

import com.Lornetor.model.Target;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Home of a deactivated account: the deactivation notice and a pending class invitation, checked
 * once like on the main screen.
 */
@EBean
public class DeactivatedPresenter {
    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    private DeactivatedView mView;
    private CompositeSubscription subscriptions;

    /**
     * Runs after injection. Calling unsubscribe before this would hit a null subscriptions field.
     */
    @AfterInject
    void initialize() {
        subscriptions = new CompositeSubscription();
    }

    public void unsubscribe() {
        // Once unsubscribed, an RxJava CompositeSubscription cancels any subscription added to it
        // later, so init after this sends no working request.
        subscriptions.unsubscribe();
    }

    public void setView(DeactivatedView view) {
        mView = view;
    }

    public void init() {
        mView.showDeleteAccount();
        checkInvitation();
    }

    private void checkInvitation() {
        // A missing or empty code ends here, with no request and no call on the view.
        if (!Validation.isNotEmpty(Session.sharedManager().getInvitationCode())) {
            return;
        }

        // The callbacks call mView, so they can still reach the view after it is gone unless
        // unsubscribe was called first.
        subscriptions.add(RequestUtils.apply(sessionService.checkInvitation(Session.sharedManager().getInvitationCode()))
                .subscribe(new Action1<Target>() {
                    @Override
                    public void call(Target target) {
                        handleInvitation(target);
                    }

                    public void handleInvitation(Target target) {
                        // A null target shows nothing, but the code is still cleared below.
                        if (target != null) {
                            if (target.isOpenClass()) {
                                mView.showInvitationForOpenClass(target);
                            } else {
                                mView.showInvitation(target);
                            }
                        }
                        Session.sharedManager().setInvitationCode("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                // RETRY and CANCEL stay silent. NOT_FOUND shows the expired
                                // notice, any other code shows the error's message, and a
                                // throwable that is not a RequestError shows "local_error".
                                case RETRY:
                                case CANCEL:
                                    break;
                                case NOT_FOUND:
                                    mView.showInvitationExpired();
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }
                        // Clearing the code on failure as well means a failed lookup is not
                        // repeated on the next init.
                        Session.sharedManager().setInvitationCode("");
                    }
                }));
    }
}
