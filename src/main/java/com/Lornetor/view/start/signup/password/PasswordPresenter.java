/*
 * Runs the password step of sign-in. When the user has an id, the id and password are exchanged
 * for an OAuth token, the user and token are stored in the shared Session, and the full profile is
 * then fetched with userService.me() before control moves to the main screen. Without an id, the
 * password is passed on to the profile step. setView and setModel must be called before init,
 * prepare or signIn. Both requests are held in one CompositeSubscription, so unsubscribeAll
 * cancels them together.
 */
package com.Lornetor.view.start.signup.password;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.UserProfileView;

@EBean
public class PasswordPresenter {

    @Bean
    OauthService oauthService;

    @Bean
    UserService userService;

    @RootContext
    Context context;

    private User mUser;
    private UserProfileView mView;
    private CompositeSubscription subscriptions;

    /**
     * Runs once the beans are injected. Creating the composite here lets rebind start again with a
     * fresh one after unsubscribeAll, because an unsubscribed CompositeSubscription immediately
     * unsubscribes anything added to it later.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(UserProfileView view) {
        this.mView = view;
    }

    public void setModel(User user) {
        this.mUser = user;
    }

    /**
     * Tells the view whether the user already has an id, which is the same test prepare uses to
     * choose sign-in. mUser must be non-null here.
     */
    public void init() {
        mView.showDefaults(Validation.isNotEmpty(mUser.getId()));
    }

    /**
     * A null user and a user with an empty id both take the else branch, so moveToProfile can
     * receive a null user.
     */
    public void prepare(String password) {
        if(mUser != null && Validation.isNotEmpty(mUser.getId())) {
            signIn(password);
        } else {
            mView.moveToProfile(mUser, password);
        }
    }

    public void signIn(final String password) {
        mView.showLoadingScreen();

        TokenParams tokenParams = TokenParams.getTokenParams(mUser.getId(), password);

        // On success the local user is stored first, then the token, and only then is the server
        // copy fetched. Session therefore holds the local user until getUserData replaces it.
        subscriptions.add(
                RequestUtils.apply(oauthService.getToken(tokenParams)).subscribe(
                        token -> {
                            Session.sharedManager().setUser(mUser);
                            Session.sharedManager().setToken(token);

                            getUserData();
                        }, (Throwable e) -> {
                            mView.hideLoadingScreen();

                            // A BAD_REQUEST code is shown as an incorrect password using a
                            // localised message. Any other RequestError shows its own message, and
                            // any other failure shows the literal "local_error".
                            if (e instanceof RequestError) {
                                RequestError error = (RequestError) e;
                                switch (error.getCode()) {
                                    case BAD_REQUEST:
                                        mView.showFailError(context.getString(R.string.error_password_incorrect));
                                        break;
                                    default:
                                        mView.showError(error.getMessage());
                                        break;
                                }
                            } else {
                                mView.showError("local_error");
                            }
                        })
        );
    }

    /**
     * Runs only after a token has been stored. On success the server user replaces the one set in
     * signIn, and showMain runs.
     */
    private void getUserData() {
        subscriptions.add(
                RequestUtils.apply(userService.me()).subscribe(
                        user -> {
                            Session.sharedManager().setUser(user);

                            showMain();
                        }, (Throwable e) -> {
                            mView.hideLoadingScreen();

                            if (e instanceof RequestError) {
                                RequestError error = (RequestError) e;
                                switch (error.getCode()) {
                                    // RE_LOGIN hands control back to the view. RETRY and CANCEL
                                    // end silently, with only the loading screen hidden.
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;
                                    case RETRY:
                                    case CANCEL:
                                        break;
                                    default:
                                        mView.showError(error.getMessage());
                                        break;
                                }
                            } else {
                                mView.showError("local_error");
                            }
                        })
        );
    }

    /**
     * The result is set to OK before moving on, so the screen that launched this one sees success.
     */
    private void showMain() {
        mView.hideLoadingScreen();
        mView.setResultOK();
        mView.moveToMain();
    }

}
