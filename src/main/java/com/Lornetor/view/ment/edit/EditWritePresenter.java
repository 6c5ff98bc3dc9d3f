/*
 * Applies an edit to a post. It copies the new message into the held Ment, sets the host's result
 * as modified, and sends the change with postService.putMent. Success finishes the screen. A
 * failure shows an error where one applies and resets the result to cancelled. setView and
 * setModel must be called before edit, and the subscription list is created after injection.
 */
package com.Lornetor.view.ment.edit;

import android.content.Context;

import com.Lornetor.model.Ment;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.CommentEditView;

@EBean
public class EditWritePresenter {

    @RootContext Context context;

    @Bean PostService postService;

    private CompositeSubscription subscriptions;

    private CommentEditView mView;

    private Ment mMent;

    public void setView(CommentEditView view) {
        mView = view;
    }

    public void setModel(Ment ment) {
        mMent = ment;
    }

    /**
     * The fragment calls this in onDestroy. rebind calls it before it creates a new subscription
     * list.
     */
    void unsubscribe() { subscriptions.unsubscribe(); }

    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    public void edit(HashMap<String, String> params) {
        mMent.setMessage(params.get("message"));
        mMent.setEllipsedContent();
        // The modified result is set before the request is sent, so the result is already in place
        // if the request succeeds. The error path below replaces it with a cancelled result.
        mView.setResultPut(mMent);

        // The request is added to subscriptions, so unsubscribe can stop it before its callbacks
        // run.
        subscriptions.add(RequestUtils.<Void>apply(postService.putMent(mMent.getId(),
                params,
                mMent.getType() + mMent.getPostWall(),
                mMent.getOwner().getId(),
                mMent.getOwner().getType())
        ).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.finish();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that are not a RequestError are reported as "local_error".
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                // CANCEL and RETRY show no message, but they still fall through to
                                // setResultCancel.
                                case CANCEL:
                                case RETRY:
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        mView.setResultCancel();
                    }
                }
        ));
    }
}
