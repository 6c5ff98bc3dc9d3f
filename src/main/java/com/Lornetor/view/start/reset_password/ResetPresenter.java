/*
 * Looks up the accounts that match an entered phone number or email for a password reset, and
 * routes the outcome to a PermissionView. checkUsers shows the loading screen and sends the lookup
 * through SessionService. On success it writes the entered contact onto each returned User and
 * then picks a path by count: one user goes to permission checking, several are saved as JSON in
 * the Session for a selection screen, and none shows a not-registered error. setView must be
 * called before checkUsers. Each request's subscription is kept in one composite so unsubscribeAll
 * can drop all pending callbacks together.
 */
package com.Lornetor.view.start.reset_password;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.manager.TimeManager;
import com.Lornetor.manager.TimeManager_;
import com.Lornetor.model.Mobile;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.PermissionView;

@EBean
public class ResetPresenter {
    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    private PermissionView mView;

    private CompositeSubscription subscriptions;

    /**
     * Holds the matched user from the last lookup that returned exactly one result; lookups with
     * several or no matches leave it unchanged.
     */
    private User mUser;

    private TimeManager timeManager;

    @AfterInject
    void initialize() {
        timeManager = TimeManager_.getInstance_(context);
        // The stored pincode resend timestamp is cleared every time the presenter is initialized,
        // including after ResetPresenter_.rebind.
        timeManager.resetResendTimestampForPincode();

        // A new composite is needed on every initialize because an RxJava CompositeSubscription
        // that has been unsubscribed also unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(PermissionView permissionView) {
        mView = permissionView;
    }

    void checkUsers(final ClientOp clientOp, final String phoneNumberOrEmail, final String countryCode) {
        RequestAdapter.resetState();
        mView.showLoadingScreen();

        // Only the request uses the normalized number; the users keep the entered value
        String requestValue = phoneNumberOrEmail;
        if (ClientOp.MOBILE == clientOp) {
            requestValue = ViewUtils.getPureMobileNumber(phoneNumberOrEmail);
        }

        subscriptions.add(RequestUtils.apply(sessionService.checkUsersForResetPassword(clientOp, requestValue))
                .subscribe(new Action1<Users>() {
                    @Override
                    public void call(Users users) {
                        mView.hideLoadingScreen();

                        if (!users.isEmpty()) {
                            for (User user : users) {
                                // For MOBILE, each user gets a new Mobile holding the country code
                                // and the number exactly as typed, not the normalized one. For
                                // EMAIL, the typed email is set. Any other op leaves the users
                                // untouched.
                                if (ClientOp.MOBILE == clientOp) {
                                    user.setMobile(new Mobile());
                                    user.getMobile().setCountryCode(countryCode);
                                    user.getMobile().setPhoneNumber(phoneNumberOrEmail);
                                } else if (ClientOp.EMAIL == clientOp) {
                                    user.setEmail(phoneNumberOrEmail);
                                }
                            }
                        }

                        if (users.size() == 1) {
                            mUser = users.get(0);
                            mView.checkPermission(mUser);
                        } else if (users.size() > 1) {
                            // Several matches are serialized with Gson under key_users_for_reset
                            // so another screen can read them back. mUser is not set on this path.
                            Session.sharedManager().save("key_users_for_reset", new Gson().toJson(users));

                            mView.moveToSelection();
                        } else {
                            // Zero matches: only an EMAIL lookup gets the email text, and every
                            // other op, MOBILE included, gets the mobile text.
                            if (clientOp == ClientOp.EMAIL) {
                                mView.showFailError(context.getString(R.string.toast_reset_password_email_not_registered));

                            } else {
                                mView.showFailError(context.getString(R.string.toast_reset_password_mobile_not_registered));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A RequestError shows its own message, and any other failure shows the
                        // literal text local_error. The loading screen is hidden afterwards on
                        // both branches.
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            error.getCode().ordinal();

                            mView.showError(error.getMessage());
                        } else {
                            mView.showError("local_error");
                        }

                        mView.hideLoadingScreen();
                    }
                }));
    }
}
