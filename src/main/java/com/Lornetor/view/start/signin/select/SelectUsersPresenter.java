/*
 * Loads a comma-separated list of user ids one at a time for display, and signs a chosen account
 * in. Ids from setModel go into a queue. init polls the first id, and each success or NOT_FOUND
 * reply polls the next, so requests never overlap and users arrive in list order. Sign-in runs
 * getToken, stores the token in Session, then loadMe fetches the current user and ends in
 * showMain. Every request is held in one CompositeSubscription. setView must come before init or
 * signIn, and setModel before init.
 */
package com.Lornetor.view.start.signin.select;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.R;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.ValidationUtils;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.UsersRequestView;

@EBean
public class SelectUsersPresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;
    @Bean
    SessionService sessionService;
    @Bean
    OauthService oauthService;

    private UsersRequestView mView;
    /**
     * Filled by setModel and copied into the queue by init; nothing else reads it.
     */
    private String[] ids;
    private Users mUsers;
    /**
     * Ids still waiting to load. After init, only the callbacks in loadUsers poll it, which keeps
     * one user request in flight at a time.
     */
    private LinkedBlockingQueue<String> queue;
    private CompositeSubscription subscriptions;

    /**
     * Runs after the injected services are set. loadUsers, signIn and loadMe all assume these
     * three objects exist.
     */
    @AfterInject
    void initialize() {
        mUsers = new Users();
        queue = new LinkedBlockingQueue<>();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Unsubscribing a CompositeSubscription cancels every request it holds and also cancels any
     * added later. No further request from this presenter can run until initialize makes a new
     * set.
     */
    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void setView(UsersRequestView view) {
        mView = view;
    }

    /**
     * Example: "12,34,56" gives ids {"12","34","56"}. Spaces around an id are kept, since the
     * split only cuts at commas.
     */
    public void setModel(String idList) {
        ids = TextUtils.split(idList, ",");
    }

    /**
     * Queues every id and starts the chain with the first one. Later ids are loaded only from the
     * callbacks in loadUsers.
     */
    public void init() {
        mView.showLoadingFooter();
        Collections.addAll(queue, ids);
        loadUsers(queue.poll());
    }

    /**
     * Each call subscribes to a single request, and the next id is polled only inside its
     * callbacks, so the chain moves forward one user at a time. Example with ids 5,7,9: init polls
     * 5, leaving [7, 9]. User 5 loads and the list is shown, then 7 is polled. 7 gets NOT_FOUND,
     * so 9 is polled. 9 loads, the queue is empty, and the empty footer is shown.
     */
    private void loadUsers(String userId) {
        subscriptions.add(RequestUtils.apply(sessionService.getUserSimply(userId))
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onUserLoaded(user);
                    }

                    public void onUserLoaded(User user) {
                        mUsers.add(user);
                        // The whole accumulated list is sent each time, not only the new user.
                        mView.notifyDataAllChanged(mUsers);

                        if (!queue.isEmpty()) {
                            loadUsers(queue.poll());
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUserLoadError(throwable);
                    }

                    // NOT_FOUND skips the missing user and goes on. Any other request code shows
                    // the message and stops the chain without changing the footer. Any other
                    // Exception stops it with the local_error key and the empty footer. A
                    // Throwable that is not an Exception is skipped the same way as NOT_FOUND.
                    public void onUserLoadError(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError requestError = (RequestError) e;

                            switch (requestError.getCode()) {
                                case NOT_FOUND: {
                                    if (! queue.isEmpty()) {
                                        loadUsers(queue.poll());
                                    } else {
                                        mView.showEmptyFooter(true);
                                    }
                                    break;
                                }
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }

                        } else if (e instanceof Exception) {
                            mView.showError("local_error");
                            mView.showEmptyFooter(true);

                        } else {
                            if (! queue.isEmpty()) {
                                loadUsers(queue.poll());
                            } else {
                                mView.showEmptyFooter(true);
                            }
                        }
                    }
                }));
    }
    
    /**
     * Every exit hides the loading screen again: invalid input here, a token error, or the end of
     * loadMe.
     */
    public void signIn(String email, String password) {
        mView.showLoadingScreen();

        TokenParams tokenParams = TokenParams.getTokenParams(email, password);
        if (! ValidationUtils.isValidToGetTokenParams(tokenParams)) {

            mView.showError(context.getString(R.string.error_input_invalid));
            mView.hideLoadingScreen();
            return;
        }

        subscriptions.add(RequestUtils.apply(oauthService.getToken(tokenParams))
                .subscribe(new Action1<Token>() {
                    @Override
                    public void call(Token token) {
                        onTokenReceived(token);
                    }

                    public void onTokenReceived(Token token) {
                        // The token is stored and clearClasses runs before loadMe is called, so
                        // the me request starts only after the new token is in the session.
                        Session.sharedManager().setToken(token);
                        Session.sharedManager().clearClasses();

                        loadMe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSignInError(throwable);
                    }

                    // BAD_REQUEST and every other request code both show the error's own message.
                    // Failures that are not RequestErrors show the local_error key instead.
                    public void onSignInError(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError requestError = (RequestError) e;

                            switch (requestError.getCode()) {
                                case BAD_REQUEST:
                                    mView.showError(requestError.getMessage());
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }

                        } else {
                            mView.showError("local_error");
                        }

                        mView.hideLoadingScreen();
                    }
                }));
    }

    /**
     * Only success ends in showMain. Errors are reported and keep this screen, and RE_LOGIN also
     * asks the view to relogin.
     */
    private void loadMe() {
        RequestAdapter.resetState();
        subscriptions.add(RequestUtils.apply(userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onMeLoaded(user);
                    }

                    public void onMeLoaded(User user) {
                        // The user is put in the session before the view is told to move on.
                        Session.sharedManager().setUser(user);
                        showMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMeError(throwable);
                    }

                    // The loading screen is hidden first on every error path. RETRY and CANCEL end
                    // with no message at all.
                    public void onMeError(Throwable e) {
                        mView.hideLoadingScreen();

                        if (e instanceof RequestError) {
                            RequestError requestError = (RequestError) e;

                            switch (requestError.getCode()) {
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

    /**
     * The result is set before moveToMain, so it is in place when the view leaves.
     */
    private void showMain() {
        mView.hideLoadingScreen();

        mView.setResultOK();
        mView.moveToMain();
    }

}
