/*
 * Base presenter for the share screen: it holds the context and request services and keeps every
 * request subscription in one CompositeSubscription. It also uploads the finished post. loadBean
 * must run before any request so the composite exists. setView must be called before uploadMent,
 * because the callbacks go straight to the view. A successful upload broadcasts the new post as
 * JSON and tells the view the upload is complete. A failure leads to a relogin, to nothing, or to
 * an error message. unsubscribe cancels all pending requests at once.
 */
package com.Lornetor.view.ment.share;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Ment;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.params.PostParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.utils.RequestUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public abstract class SharePresenter {

    @RootContext protected Context context;
    @Bean protected PostService postService;
    @Bean protected OauthService oauthService;

    /**
     * Every request is added here so that one unsubscribe call cancels them together. It stays
     * null until loadBean runs.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Receives every upload callback. uploadMent uses it without a null check, so setView must be
     * called first.
     */
    private ShareView mView;

    /**
     * Runs after the services are injected. An RxJava CompositeSubscription stays dead once
     * unsubscribed and cancels anything added to it later, so each run creates a fresh one.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    public void setView(ShareView view) {
        this.mView = view;
    }

    /**
     * Call this when the view goes away so no callback reaches it. After this, new requests need
     * loadBean to run again, as rebind does.
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Subclasses fetch the audience settings for their target and report them through their view.
     */
    public abstract void loadPrivacy();

    /**
     * Shows the loading screen, posts the serialized params, and hides the loading screen again on
     * both success and failure.
     */
    public void uploadMent(PostParams params) {
        mView.showLoadingScreen();

        subscriptions.add(RequestUtils.apply(postService.newUploadMent(params.toSerialize()))
            .subscribe(new Action1<Ment>() {
                @Override
                public void call(Ment ment) {
                    handleUploadSuccess(ment);
                }

                public void handleUploadSuccess(Ment ment) {
                    // Listeners for this action get the upload state and the created post,
                    // serialized as JSON with Gson.
                    Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
                    intent.putExtra("state", UploadObservable.State.UPLOAD_COMPLETE);
                    intent.putExtra("post", new Gson().toJson(ment));

                    context.sendBroadcast(intent);

                    // The loading screen is hidden before completeUpload, so the view finishes in
                    // a settled state.
                    mView.hideLoadingScreen();
                    mView.completeUpload();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    handleUploadError(error);
                }

                public void handleUploadError(Throwable error) {
                    if (error instanceof RequestError) {
                        RequestError requestError = (RequestError) error;

                        // RE_LOGIN sends the user to log in again. RETRY and CANCEL show nothing.
                        // Any other code shows the server's message. For example, a CANCEL error
                        // only ends up hiding the loading screen.
                        switch (requestError.getCode()) {
                            case RE_LOGIN:
                                mView.relogin();
                                break;
                            case RETRY:
                            case CANCEL:
                                break;
                            default:
                                mView.showError(requestError.getMessage());
                                break;
                        }
                    } else {
                        // Any throwable that is not a RequestError gets the fixed key local_error
                        // rather than its own message.
                        mView.showError("local_error");
                    }

                    // Runs after every error branch, including the silent ones, so the loading
                    // screen is always cleared.
                    mView.hideLoadingScreen();
                }
            }));
    }
}
