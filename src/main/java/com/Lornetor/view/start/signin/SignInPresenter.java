/*
 * Runs the sign-in sequence for an IntroView2. signIn checks the id and password, requests a
 * token, stores it and clears the session classes; loadMe then fetches the current user, stores it
 * and moves the view to the main screen. Every failure hides the loading screen and maps the
 * request error code to a view call. Both requests are held in one CompositeSubscription, so
 * setView must come before signIn, and destroy cancels whatever is still running.
 */
package com.Lornetor.view.start.signin;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.User;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.ValidationUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.IntroView2;

/**
 * Signs in with the typed id and password: token first, then the current user, then the main
 * screen. An id shared by several accounts (409) hands their ids to the account chooser.
 */
@EBean
public class SignInPresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;
    @Bean
    OauthService oauthService;

    /**
     * Must be set through setView before signIn, which calls it right away.
     */
    private IntroView2 mView;
    private CompositeSubscription subscriptions;

    @AfterInject
    void initialize() {
        // Created after injection; signIn and destroy both rely on it.
        subscriptions = new CompositeSubscription();
    }

    public void setView(IntroView2 view) {
        mView = view;
    }

    /**
     * An unsubscribed CompositeSubscription unsubscribes anything added later at once, so after
     * destroy this presenter needs a fresh initialize, as rebind does, before a request can
     * finish.
     */
    public void destroy() {
        subscriptions.unsubscribe();
    }

    public void signIn(String id, String password) {
        mView.showLoadingScreen();

        TokenParams tokenParams = TokenParams.getTokenParams(id, password);
        // Invalid input shows the input error and hides the loading screen without making any
        // request.
        if (! ValidationUtils.isValidToGetTokenParams(tokenParams)) {
            mView.showError(context.getString(R.string.error_input_invalid));
            mView.hideLoadingScreen();
            return;
        }

        // The token request's subscription is kept in subscriptions so destroy can cancel it;
        // loadMe adds the second one the same way.
        subscriptions.add(RequestUtils.apply(oauthService.getToken(tokenParams))
                .subscribe(new Action1<Token>() {
                    @Override
                    public void call(Token token) {
                        onTokenReceived(token);
                    }

                    public void onTokenReceived(Token token) {
                        // The token and the cleared classes are in place before loadMe starts the
                        // user request.
                        Session.sharedManager().setToken(token);
                        Session.sharedManager().clearClasses();

                        loadMe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSignInError(throwable);
                    }

                    public void onSignInError(Throwable e) {
                        // Hidden first, so every error branch below ends with the loading screen
                        // gone.
                        mView.hideLoadingScreen();

                        if (e instanceof RequestError) {
                            RequestError requestError = (RequestError) e;

                            switch (requestError.getCode()) {
                                // The message holds the ids of the accounts sharing this id.
                                case CONFLICT:
                                    mView.moveToSelection(requestError.getMessage());
                                    break;
                                // BAD_REQUEST is shown as a wrong-password failure through
                                // showFailError rather than showError.
                                case BAD_REQUEST:
                                    mView.showFailError(context.getString(R.string.error_password_incorrect));
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            // Any other Throwable shows the fixed text local_error.
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    private void loadMe() {
        RequestAdapter.resetState();
        subscriptions.add(RequestUtils.apply(userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onMeLoaded(user);
                    }

                    public void onMeLoaded(User user) {
                        // The user is saved before hideLoadingScreen and moveToMain, so it is in
                        // the session by the time the view navigates.
                        Session.sharedManager().setUser(user);
                        mView.hideLoadingScreen();
                        mView.moveToMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMeError(throwable);
                    }

                    public void onMeError(Throwable e) {
                        mView.hideLoadingScreen();

                        if (e instanceof RequestError) {
                            RequestError requestError = (RequestError) e;

                            switch (requestError.getCode()) {
                                // RE_LOGIN asks the view to sign in again; RETRY and CANCEL show
                                // nothing, with the loading screen already hidden.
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
                            mView.showError("local_error");
                        }
                    }
                }));
    }
}
