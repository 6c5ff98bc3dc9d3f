/*
 * Loads the target user's privacy settings for the share screen and shows them through a
 * UserShareView. If the response fails PrivacyUtils.isValid, it refreshes the token once and loads
 * a second time. mPrivacyRetried carries that retry state from applyTokenAgain to the next
 * loadPrivacy. setView and setModel must be called before loadPrivacy. Every request is added to
 * the inherited subscriptions.
 */
package com.Lornetor.view.ment.share.user;

import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.Lornetor.view.ment.share.SharePresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class UserSharePresenter extends SharePresenter {

    @Bean
    UserService userService;

    private UserShareView mView;
    private User mUser;
    /**
     * Set to true only after a successful token refresh, and cleared at the start of every load,
     * so it marks whether the current load is the retry.
     */
    private boolean mPrivacyRetried;


    public void setView(UserShareView view) {
        super.setView(view);
        mView = view;
    }

    /**
     * The loaded privacy settings are written onto this same object.
     */
    public void setModel(User user) {
        mUser = user;
    }


    @Override
    public void loadPrivacy() {
        // The flag is captured before it is cleared, so the callbacks know whether this load is
        // the retry while later loads start fresh. Example: the first load is invalid with retried
        // false, so the token is refreshed and the flag set to true. The second load captures true
        // and, if still invalid, shows local_error instead of refreshing again.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();

        subscriptions.add(
                RequestUtils.apply(userService.getUserPrivacy(mUser.getId()))
                        .subscribe(new Action1<User>() {
                            @Override
                            public void call(User user) {
                                onPrivacyLoaded(user);
                            }

                            public void onPrivacyLoaded(User user) {
                                // Only the privacy and the default privacy are copied onto mUser;
                                // other fields of the response are ignored.
                                if (PrivacyUtils.isValid(user.getPrivacy())) {
                                    mUser.setPrivacy(user.getPrivacy());
                                    mUser.setDefaultPrivacy(user.getDefaultPrivacy());
                                    mView.stopPrivacyLoading();
                                    mView.showPrivacy(mUser);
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
                                onPrivacyLoadFailed(throwable);
                            }

                            public void onPrivacyLoadFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError) throwable;
                                    // RE_LOGIN asks the user to log in again, RETRY and CANCEL
                                    // show nothing, and any other code shows its message. Loading
                                    // stops in every case after the switch.
                                    switch (error.getCode()) {
                                        case RE_LOGIN:
                                            mView.reloginWithMessage();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(error.getMessage());
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                                mView.stopPrivacyLoading();
                            }
                        })
        );
    }

    /**
     * On success it sets the retry flag and runs loadPrivacy again. On failure, a RequestError
     * forces re-login, anything else shows local_error, and loading stops.
     */
    private void applyTokenAgain() {
        subscriptions.add(
                RequestUtils.apply(oauthService.applyTokenAgain())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void postParams) {
                                onTokenApplied(postParams);
                            }

                            public void onTokenApplied(Void postParams) {
                                mPrivacyRetried = true;
                                loadPrivacy();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onTokenApplyFailed(throwable);
                            }

                            public void onTokenApplyFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    mView.reloginWithMessage();
                                } else {
                                    mView.showError("local_error");
                                }
                                mView.stopPrivacyLoading();
                            }
                        })
        );
    }

}
