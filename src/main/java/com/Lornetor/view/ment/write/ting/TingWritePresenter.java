/*
 * Fetches the ting's current privacy and copies it into the Ting held by the presenter. When the
 * returned privacy is invalid, it refreshes the token and retries once. loadPrivacy captures and
 * then clears mPrivacyRetried, so only the call made from applyTokenAgain's success runs with the
 * flag set. A second invalid result shows a local error instead of refreshing again. Request
 * errors lead to relogin, to nothing for CANCEL and RETRY, or to an error message, and every error
 * path stops the loading indicator. Both requests are added to subscriptions, so unsubscribe
 * cancels them.
 */
package com.Lornetor.view.ment.write.ting;

import com.Lornetor.model.Ting;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.Lornetor.view.ment.write.WritePresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

/**
 * Loads the ting's privacy for the header. setView and setModel must be called before
 * loadPrivacy.
 */
@EBean
public class TingWritePresenter extends WritePresenter {
    @Bean TingService tingService;

    private Ting mTing;
    private TingWriteView mView;
    /**
     * True only between a successful token refresh and the loadPrivacy call it starts.
     */
    private boolean mPrivacyRetried;

    public void setView(TingWriteView view) {
        super.setView(view);
        mView = view;
    }

    public void setModel(Ting ting) {
        mTing = ting;
    }

    @Override
    public void loadPrivacy() {
        // Trace: the first call sees false; an invalid result calls applyTokenAgain, which sets
        // the flag and calls loadPrivacy; that call sees true and clears the flag, so a second
        // invalid result ends in the error branch.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();
        subscriptions.add(RequestUtils.apply(tingService.getTingPrivacy(mTing.getId()))
                .subscribe(new Action1<Ting>() {
                    @Override
                    public void call(Ting ting) {
                        // Invalid privacy means a token problem: refresh it and load again.
                        if (PrivacyUtils.isValid(ting.getPrivacy())) {
                            // mTing is the object passed to setModel, so the caller's Ting gets
                            // the new privacy as well.
                            mTing.setPrivacy(ting.getPrivacy());
                            mTing.setDefaultPrivacy(ting.getDefaultPrivacy());

                            mView.stopPrivacyLoading();
                            mView.showPrivacy(mTing);
                        } else if (retried) {
                            mView.stopPrivacyLoading();
                            mView.showError("local_error");
                        } else {
                            applyTokenAgain();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            switch (error.getCode()) {
                                case RE_LOGIN:
                                    mView.reloginWithMessage();
                                    break;
                                // CANCEL and RETRY show no message, but the loading indicator is
                                // still stopped below.
                                case CANCEL:
                                case RETRY:
                                    break;
                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // This runs after every error branch, including the silent ones.
                        mView.stopPrivacyLoading();
                    }
                }));
    }

    private void applyTokenAgain() {
        subscriptions.add(RequestUtils.apply(oauthService.applyTokenAgain())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The flag is set before the reload so that the reload treats itself as
                        // the retry.
                        mPrivacyRetried = true;
                        loadPrivacy();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            // Any RequestError from the token refresh sends the user to log in
                            // again.
                            mView.reloginWithMessage();
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopPrivacyLoading();
                    }
                }));
    }
}
