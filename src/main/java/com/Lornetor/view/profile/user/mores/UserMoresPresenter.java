/*
 * Supplies the user menu to a ClassMoreView. When the user has no URL id, the full user is first
 * fetched through UserService, and then the list is built with Mores.from. init starts the flow,
 * refresh rebuilds the list from the current user, and failures end with an empty list and a
 * no-content footer. setView and setModel must be called before init, and request subscriptions
 * are held until unsubscribe.
 */
package com.Lornetor.view.profile.user.mores;

import android.content.Context;

import com.Lornetor.model.User;
import com.Lornetor.model_list.Mores;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.profile.clazz.mores.ClassMoreView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class UserMoresPresenter {
    private ClassMoreView mView;
    private User mUser;

    @RootContext
    Context context;

    @Bean
    UserService userService;

    private CompositeSubscription subscriptions;

    /**
     * Runs after injection, so the container exists before any request is added.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes anything
     * added later. Requests made after this call are cancelled at once.
     */
    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassMoreView view) {
        mView = view;
    }

    public void setModel(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Requires a user to have been set; a null user throws here.
     */
    boolean hasUrlId() {
        return mUser.getUrlId() != null;
    }

    /**
     * Shows the loading footer first. A user without a URL id is fetched, and one with a URL id
     * goes straight to refresh.
     */
    public void init() {
        mView.showLoadingFooter();

        if(!hasUrlId()) {
            loadUser();
        } else {
            refresh();
        }
    }

    private void loadUser() {
        subscriptions.add(
                RequestUtils
                        .apply(userService.getUser(mUser.getId()))
                        .subscribe(
                                new Action1<User>() {
                                    @Override
                                    public void call(User user) {
                                        handleUser(user);
                                    }

                                    // Replaces the partial user with the fetched one before the
                                    // menu is rebuilt from it.
                                    public void handleUser(User user) {
                                        mUser = user;

                                        refresh();
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable t) {
                                        handleError(t);
                                    }

                                    // RE_LOGIN asks the view to log in again, CANCEL and RETRY
                                    // show nothing, and any other code shows the error message.
                                    // Errors of other types show "local_error". Every branch then
                                    // clears the list, shows the no-content footer and stops the
                                    // refresh spinner.
                                    public void handleError(Throwable t) {
                                        if(t instanceof RequestError) {
                                            RequestError error = (RequestError) t;

                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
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

                                        mView.notifyDataAllChanged(new Mores());
                                        mView.showNoContent();
                                        mView.stopRefresh();
                                    }
                                })
        );
    }

    /**
     * Also the pull-to-refresh handler: it stops the spinner, rebuilds the items from mUser
     * without a network call and shows the empty-state footer.
     */
    public void refresh() {
        mView.stopRefresh();
        mView.notifyDataAllChanged(Mores.from(mUser));
        mView.showEmptyFooter(false);
    }
}
