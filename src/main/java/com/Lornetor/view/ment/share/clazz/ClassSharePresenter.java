/*
 * Class-specific share presenter. It loads the class privacy into the shared Clazz model, loads
 * topics for the picker, and hands topic creation to the view. Privacy loading retries once. An
 * invalid privacy answer triggers a token refresh, which sets mPrivacyRetried and calls
 * loadPrivacy again. A second invalid answer shows an error instead of looping. setView and
 * setModel must come first, because the callbacks dereference mView and mClass. Every request
 * joins the inherited composite, so one unsubscribe cancels them all.
 */
package com.Lornetor.view.ment.share.clazz;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.Lornetor.view.ment.share.SharePresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class ClassSharePresenter extends SharePresenter {

    @Bean ClassService classService;
    @Bean TopicService topicService;

    /**
     * The same object as the base class view, typed to reach the class-specific callbacks. setView
     * sets both references together.
     */
    private ClassShareView mView;
    /**
     * The fragment's own Clazz object. Privacy written here is visible to the fragment's clazz
     * field.
     */
    private Clazz mClass;
    /**
     * True only for the loadPrivacy call made straight after a token refresh.
     */
    private boolean mPrivacyRetried;

    /**
     * This is an overload, not an override. Callers holding a ClassSharePresenter reference get
     * it, and the base reference is filled through super.
     */
    public void setView(ClassShareView view) {
        super.setView(view);

        this.mView = view;
    }

    public void setModel(Clazz clazz) {
        this.mClass = clazz;
    }

    @Override
    public void loadPrivacy() {
        // The flag is captured and then cleared, so it covers this one request. Trace: the first
        // call captures false, an invalid answer refreshes the token and sets the flag true, the
        // second call captures true and clears it, and another invalid answer shows local_error.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();

        subscriptions.add(RequestUtils.apply(classService.getClassPrivacy(mClass.getId()))
            .subscribe(new Action1<Clazz>() {
                @Override
                public void call(Clazz clazz) {
                    handlePrivacyLoaded(clazz);
                }

                public void handlePrivacyLoaded(Clazz clazz) {
                    // Only privacy and default privacy are copied into the shared model. The rest
                    // of the response is ignored.
                    if (PrivacyUtils.isValid(clazz.getPrivacy())) {
                        mClass.setPrivacy(clazz.getPrivacy());
                        mClass.setDefaultPrivacy(clazz.getDefaultPrivacy());

                        mView.stopPrivacyLoading();
                        mView.showPrivacy(mClass);
                    } else if (retried) {
                        mView.stopPrivacyLoading();
                        mView.showError("local_error");
                    } else {
                        // Invalid privacy means the token is stale: refresh it and retry once
                        applyTokenAgain();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    handlePrivacyError(error);
                }

                // The RE_LOGIN case here uses reloginWithMessage, while upload and topic loading
                // call relogin.
                public void handlePrivacyError(Throwable error) {
                    if (error instanceof RequestError) {
                        RequestError requestError = (RequestError) error;

                        switch (requestError.getCode()) {
                            case RE_LOGIN:
                                mView.reloginWithMessage();
                                break;
                            case RETRY:
                            case CANCEL:
                                break;
                            default:
                                mView.showError(requestError.getMessage());
                                break;
                        }
                    } else {
                        mView.showError("local_error");
                    }

                    // Runs for every error path, including RETRY and CANCEL, so the privacy
                    // loading state always ends.
                    mView.stopPrivacyLoading();
                }
            }));
    }

    /**
     * Refreshes the OAuth token. Success sets the retry flag and reloads privacy. Failure ends the
     * privacy loading state.
     */
    private void applyTokenAgain() {
        subscriptions.add(RequestUtils.apply(oauthService.applyTokenAgain())
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    handleTokenApplied(aVoid);
                }

                public void handleTokenApplied(Void aVoid) {
                    mPrivacyRetried = true;
                    loadPrivacy();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    handleTokenError(error);
                }

                public void handleTokenError(Throwable error) {
                    // Any RequestError during the refresh is treated as needing a new login,
                    // whatever its code.
                    if (error instanceof RequestError) mView.reloginWithMessage();
                    else mView.showError("local_error");

                    mView.stopPrivacyLoading();
                }
            }));
    }

    /**
     * Unlike privacy loading, this shows no loading indicator. A successful result opens the
     * picker through showTopics.
     */
    public void loadTopics(String classId) {
        subscriptions.add(RequestUtils.apply(topicService.getTopics(classId))
            .subscribe(new Action1<Topics>() {
                @Override
                public void call(Topics topics) {
                    handleTopicsLoaded(topics);
                }

                public void handleTopicsLoaded(Topics topics) {
                    mView.showTopics(topics);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    handleTopicsError(error);
                }

                public void handleTopicsError(Throwable error) {
                    if (error instanceof RequestError) {
                        RequestError requestError = (RequestError) error;

                        // RE_LOGIN calls relogin, RETRY and CANCEL show nothing, and any other
                        // code shows the server message.
                        switch (requestError.getCode()) {
                            case RE_LOGIN:
                                mView.relogin();

                                return;
                            case RETRY:
                                return;
                            case CANCEL:
                                return;
                            default:
                                mView.showError(requestError.getMessage());
                        }
                    } else {
                        mView.showError("local_error");
                    }
                }
            }));
    }

    /**
     * Package-private. The fragment's topic dialog calls it when the create entry is picked.
     */
    void navigateToTopic() {
        mView.moveToTopic(mClass);
    }
}
