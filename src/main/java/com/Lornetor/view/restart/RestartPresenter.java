/*
 * Signs the current session user back in with a password. signIn shows the loading screen and
 * requests a token from OauthService. On success it stores the token in the session, resets
 * RequestAdapter state, and sets the view's result before finishing it. On failure it maps the
 * RequestError code to a view reaction. setView must be called before signIn; loadBean, run after
 * injection, creates the subscription set and reads the user from the session.
 */
package com.Lornetor.view.restart;

import android.content.Context;

import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.User;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.RestartView;

@EBean
public class RestartPresenter {

    @RootContext Context context;
    @Bean OauthService oauthService;

    private RestartView mView;
    private User mUser;
    /**
     * Holds every pending token request so that clearSubscriptions can cancel them together.
     */
    private CompositeSubscription subscriptions;

    public void setView(RestartView view) {

        this.mView = view;
    }

    public User getUser() {

        return mUser;
    }

    @AfterInject
    protected void loadBean() {

        subscriptions = new CompositeSubscription();
        mUser = Session.sharedManager().getUser();
    }

    /**
     * Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added later, so
     * signIn gets no callbacks on this instance afterwards.
     */
    void clearSubscriptions() {

        subscriptions.unsubscribe();
    }

    public void signIn(String password) {

        mView.showLoadingScreen();

        // Uses the id of the user read in loadBean together with the typed password.
        TokenParams params = TokenParams.getTokenParams(mUser.getId(), password);

        Observable<Token> observable = RequestUtils.apply(oauthService.getToken(params));

        subscriptions.add(observable.subscribe(new Action1<Token>() {

            @Override
            public void call(Token token) {

                onSignInSuccess(token);
            }

            public void onSignInSuccess(Token token) {

                // Hides the loading screen before the session is updated and the screen closes.
                mView.hideLoadingScreen();

                Session.sharedManager().setToken(token);
                RequestAdapter.resetState();

                completeSignIn();
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {

                onSignInFailure(throwable);
            }

            public void onSignInFailure(Throwable error) {

                if (error instanceof RequestError) {

                    RequestError requestError = (RequestError) error;

                    // RETRY and CANCEL show nothing, BAD_REQUEST is treated as a wrong password,
                    // RE_LOGIN hands off to the view's relogin, and any other code shows the
                    // error's message.
                    switch (requestError.getCode()) {

                        case RE_LOGIN:

                            mView.relogin();

                            break;

                        case RETRY:

                            break;

                        case BAD_REQUEST:

                            mView.showPasswordFailError();

                            break;

                        case CANCEL:

                            break;

                        default:

                            mView.showError(requestError.getMessage());

                            break;
                    }
                } else
                    mView.showError("local_error");

                // Every failure path ends here, so the loading screen is hidden even when no
                // message is shown.
                mView.hideLoadingScreen();
            }
        }));
    }

    private void completeSignIn() {

        mView.setResult();
        mView.finish();
    }
}
