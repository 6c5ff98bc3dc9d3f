/*
 * Loads a user's privacy setting for a write screen and reports progress, results and errors to a
 * UserWriteView. loadPrivacy requests the privacy for mUser's id. A valid answer is copied into
 * mUser and shown. An invalid one triggers a single token reapplication followed by a second load,
 * and a second invalid answer ends in an error. setView and setModel must be called before
 * loadPrivacy, because it dereferences both mView and mUser. Every request is added to the
 * inherited subscriptions collection.
 */
package com.Lornetor.view.ment.write.user;

import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.Lornetor.view.ment.write.WritePresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class UserWritePresenter extends WritePresenter {
    @Bean
    UserService userService;

    protected User mUser;
    private UserWriteView mView;
    /**
     * True only for the one load that applyTokenAgain starts after a successful token request;
     * loadPrivacy reads it and clears it at once.
     */
    private boolean mPrivacyRetried;

    public void setView(UserWriteView view) {
        super.setView(view);

        mView = view;
    }

    public void setModel(User user) {
        mUser = user;
    }

    @Override
    public void loadPrivacy() {
        // The flag is copied and then reset, so any later load that applyTokenAgain did not start
        // counts as a first attempt; the callbacks use the captured copy.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();

        subscriptions.add(RequestUtils.apply(userService.getUserPrivacy(mUser.getId()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPrivacyLoaded((User) o);
                    }

                    public void onPrivacyLoaded(User user) {
                        // Trace: the first load is invalid with retried false, so applyTokenAgain
                        // runs; on success that load sees retried true, and if it is still invalid
                        // the error below is shown with no third attempt.
                        if (PrivacyUtils.isValid(user.getPrivacy())) {
                            mUser.setPrivacy(user.getPrivacy());
                            mUser.setDefaultPrivacy(user.getDefaultPrivacy());

                            mView.stopPrivacyLoading();
                            mView.showPrivacy(mUser);
                        } else if (retried) {
                            mView.stopPrivacyLoading();
                            mView.showError("local_error");
                        } else {
                            // The loading indicator is left on here and stays visible while the
                            // token is reapplied.
                            applyTokenAgain();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onPrivacyFailed((Throwable) o);
                    }

                    public void onPrivacyFailed(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError requestError = (RequestError) e;

                            switch (requestError.getCode()) {
                                case RE_LOGIN: mView.reloginWithMessage(); break;
                                // RETRY and CANCEL show nothing, but the loading indicator is
                                // still stopped below.
                                case RETRY: case CANCEL: break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Runs after every failure branch, so the indicator always stops on error.
                        mView.stopPrivacyLoading();
                    }
                }));
    }

    private void applyTokenAgain() {
        subscriptions.add(RequestUtils.apply(oauthService.applyTokenAgain())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onTokenApplied((Void) o);
                    }

                    public void onTokenApplied(Void o) {
                        // The flag is set before the call because loadPrivacy reads it as its
                        // first step.
                        mPrivacyRetried = true;
                        loadPrivacy();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onTokenFailed((Throwable) o);
                    }

                    // Any RequestError from the token request leads to relogin, whatever its code.
                    public void onTokenFailed(Throwable e) {
                        if (e instanceof RequestError) {
                            mView.reloginWithMessage();
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopPrivacyLoading();
                    }
                }));
    }
}
