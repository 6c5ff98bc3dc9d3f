/*
 * Drives an OAuth consent screen for a given Auth request. init first checks the Session: with no
 * token it sends the view to login; with no cached user it loads one and then fetches the client's
 * details; otherwise it asks the server whether this client is already authorized. An authorized
 * client leads straight to a native authorization whose result reaches the view as JSON, while a
 * NOT_FOUND answer loads the client details for the view to bind. Every request is added to one
 * CompositeSubscription, so unsubscribeAll cancels them all. setView and setAuth must run before
 * init, because mView and auth are dereferenced without null checks.
 */
package com.Lornetor.view.start.oauth;

import android.content.Context;

import com.Lornetor.model.Auth;
import com.Lornetor.model.LornetorCode;
import com.Lornetor.model.Client;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class OAuthPresenter {

    @RootContext
    Context context;

    @Bean
    UserService userService;

    @Bean
    OauthService oauthService;

    /**
     * Holds every in-flight request. Under RxJava 1, anything added after unsubscribeAll is
     * cancelled at once, so a new set must be created (as initSubscriptions does) before the
     * presenter is used again.
     */
    private CompositeSubscription subscriptions;

    /**
     * Supplies the client id for the check and client-info calls, and is sent whole to
     * nativeAuthorize.
     */
    private Auth auth;

    private OAuthView mView;

    /**
     * Runs once the injected fields are set, so the subscription set exists before any request
     * method can add to it.
     */
    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    public void setView(OAuthView mView) {
        this.mView = mView;
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    /**
     * Picks one of three paths: go to login, load the user first, or check authorization directly.
     * Loading is shown before the first two; checkAuthorize shows it itself.
     */
    public void init() {
        if (Session.sharedManager().isEmptyToken()) {
            mView.showLoading();
            mView.moveToLogin();
            return;
        }

        if (!Session.sharedManager().hasMe()) {
            mView.showLoading();
            loadMe();
        } else {
            checkAuthorize();
        }
    }

    void setAuth(Auth auth) {
        this.auth = auth;
    }

    /**
     * Flow: success leads to authorizeNative; a NOT_FOUND error leads to getClientInfo; any other
     * RequestError shows its message; a non-RequestError shows "local_error". The call is wrapped
     * by RequestUtils.apply before subscribing.
     */
    private void checkAuthorize() {
        mView.showLoading();

        subscriptions.add(RequestUtils.apply(oauthService.checkAuthorize(auth.getClientId()))
                .subscribe(new Action1<Client>() {
                    @Override
                    public void call(Client client) {
                        onAuthorized(client);
                    }

                    public void onAuthorized(Client response) {
                        authorizeNative();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onAuthorizeFailed(throwable);
                    }

                    public void onAuthorizeFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                // NOT_FOUND is not reported to the user; it switches to loading
                                // the client details so the view can bind them.
                                case NOT_FOUND:
                                    getClientInfo();
                                    break;

                                default:
                                    mView.showError(error.getMessage());
                                    break;
                            }

                        } else {
                            mView.showError("local_error");
                        }

                        // Runs for every error branch, including NOT_FOUND, so loading is hidden
                        // while getClientInfo is still pending.
                        mView.hideLoading();
                    }
                }));
    }

    /**
     * On success the view first hides loading, then binds the Client. The auth field must already
     * be set, because its client id is read here.
     */
    private void getClientInfo() {
        subscriptions.add(RequestUtils.apply(oauthService.checkClient(auth.getClientId()))
                .subscribe(new Action1<Client>() {
                    @Override
                    public void call(Client client) {
                        onClientLoaded(client);
                    }

                    public void onClientLoaded(Client response) {
                        mView.hideLoading();
                        mView.bind(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onClientLoadFailed(throwable);
                    }

                    public void onClientLoadFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                // Both codes send the user back to log in, unlike loadMe, which
                                // does this only for RE_LOGIN.
                                case RE_LOGIN:
                                case FORBIDDEN:
                                    mView.reloginOnly();
                                    break;

                                // RETRY and CANCEL show nothing; only the hideLoading below runs.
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

                        mView.hideLoading();
                    }
                }));
    }

    /**
     * Package-private, so it can also be started without the authorization check that
     * checkAuthorize performs.
     */
    void authorizeNative() {
        mView.showLoading();

        subscriptions.add(RequestUtils.apply(oauthService.nativeAuthorize(auth))
                .subscribe(new Action1<LornetorCode>() {
                    @Override
                    public void call(LornetorCode lornetor) {
                        onNativeAuthorized(lornetor);
                    }

                    public void onNativeAuthorized(LornetorCode response) {
                        mView.hideLoading();

                        // A null result only hides loading; the view gets neither success nor an
                        // error.
                        if (response != null) {
                            // The view receives the whole LornetorCode as JSON text, not a bare
                            // token.
                            mView.success(new Gson().toJson(response));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onNativeAuthorizeFailed(throwable);
                    }

                    public void onNativeAuthorizeFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                case RE_LOGIN:
                                case FORBIDDEN:
                                    mView.reloginOnly();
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

                        mView.hideLoading();
                    }
                }));
    }

    /**
     * Caches the fetched user in the shared Session so later init calls take the hasMe branch.
     * Afterwards it continues to getClientInfo, not checkAuthorize.
     */
    private void loadMe() {
        subscriptions.add(RequestUtils.apply(userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onMeLoaded(user);
                    }

                    public void onMeLoaded(User user) {
                        Session.sharedManager().setUser(user);
                        getClientInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMeLoadFailed(throwable);
                    }

                    public void onMeLoadFailed(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                // Only RE_LOGIN triggers relogin here; FORBIDDEN falls to the
                                // default branch and shows its message.
                                case RE_LOGIN:
                                    mView.reloginOnly();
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

                        mView.hideLoading();
                    }
                }));
    }
}
