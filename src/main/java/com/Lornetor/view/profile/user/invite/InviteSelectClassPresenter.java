/*
 * Extends SelectPresenter with an invite request. setTarget stores the user to invite, and invite
 * sends that user's id and the chosen class's id to classService.inviteToClass. The response
 * arrives through two Action1 callbacks, one for the message string and one for errors. The
 * subscription is kept in subscriptions so that unsubscribe can end it.
 */
package com.Lornetor.view.profile.user.invite;

import android.widget.Toast;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.clazz.select.SelectPresenter;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

/**
 * Lists the classes to choose from (as SelectPresenter does) and invites the target user to the
 * chosen one.
 */
@EBean
public class InviteSelectClassPresenter extends SelectPresenter {

    private Target mTarget;

    public void setTarget(Target target) {
        mTarget = target;
    }

    /**
     * On success the server's message is shown and the screen closes; on failure it stays open.
     */
    public void invite(Clazz clazz) {
        subscriptions.add(RequestUtils.apply(classService.inviteToClass(mTarget.getId(), clazz.getId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String message) {
                        handleInviteResult(message);
                    }

                    public void handleInviteResult(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        mView.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            // For example, a RE_LOGIN code sends the user to log in again, RETRY
                            // and CANCEL show nothing, and any other code shows the server's
                            // message.
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                            }
                        } else {
                            // Errors other than RequestError show the fixed string "local_error"
                            // instead of a message of their own.
                            mView.showError("local_error");
                        }
                    }
                }));
    }
}
