/*
 * Runs a chain of three requests for the final reset step. confirm sends the pincode and new
 * password through updateUser. On success, signIn requests a token with the user id and that
 * password, stores it and clears cached classes. loadMe then fetches the current user, stores it
 * and tells the view to hide loading, set RESULT_OK and move to the main screen. A failure at any
 * step ends the chain in onError. Every request is added to subscriptions, so unsubscribe cancels
 * whichever step is pending. setView and setModel must be called before confirm.
 */
package com.Lornetor.view.start.reset_password.confirm;

import android.content.Context;

import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.User;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Last step of the password reset: sets the new password with the pincode, then signs in with it
 * (token, then the current user) and goes to the main screen.
 */
@EBean
public class ConfirmPresenter {
    @RootContext
    Context context;

    @Bean
    SessionService sessionService;
    @Bean
    OauthService oauthService;
    @Bean
    UserService userService;

    private ConfirmView mView;
    private User mUser;
    private String mPincode;
    private CompositeSubscription subscriptions;

    @AfterInject
    void initialize() {
        subscriptions = new CompositeSubscription();
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(ConfirmView view) {
        mView = view;
    }

    public void setModel(User user, String pincode) {
        mUser = user;
        mPincode = pincode;
    }

    public void confirm(final String password) {
        mView.showLoadingScreen();

        // The password is sent as given; the activity has already trimmed it and checked its
        // length.
        HashMap<String, String> params = new HashMap<>();
        params.put("pincode", mPincode);
        params.put("password", password);

        subscriptions.add(RequestUtils.apply(sessionService.updateUser(mUser.getId(), params))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The same password is reused for the token request, so the chain needs no
                        // second input from the user.
                        signIn(password);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                }));
    }

    private void signIn(String password) {
        subscriptions.add(RequestUtils.apply(oauthService.getToken(TokenParams.getTokenParams(mUser.getId(), password)))
                .subscribe(new Action1<Token>() {
                    @Override
                    public void call(Token token) {
                        onTokenReceived(token);
                    }

                    public void onTokenReceived(Token token) {
                        // The token is stored before loadMe runs, and cached classes are cleared
                        // before the user is fetched.
                        Session.sharedManager().setToken(token);
                        Session.sharedManager().clearClasses();
                        loadMe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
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
                        // The result is set before moveToMain finishes the activity, so the caller
                        // receives RESULT_OK.
                        Session.sharedManager().setUser(user);
                        mView.hideLoadingScreen();
                        mView.setResultOK();
                        mView.moveToMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                }));
    }

    private void onError(Throwable throwable) {
        // Loading is hidden on every failure. A RequestError message is translated by
        // RequestUtils.getMessage and shown on the password field; any other throwable goes to
        // showError with "local_error".
        mView.hideLoadingScreen();
        if (throwable instanceof RequestError) {
            mView.showFailError(RequestUtils.getMessage(((RequestError) throwable).getMessage(), context));
        } else {
            mView.showError("local_error");
        }
    }
}
