/*
 * Loads a user's classes and drives a UserClassesView from the results. A caller sets the view and
 * user with setView and setModel, then calls init. If the user has no URL id, loadUser first
 * fetches the full user by id and only then calls refresh; otherwise refresh runs directly, and on
 * both paths a deactivated user gets no class request. Every request is added to one shared
 * CompositeSubscription so that unsubscribeAll can cancel them together. While registered with the
 * ClassUpdateObservable singleton, an update whose value is 1 triggers another refresh.
 */
package com.Lornetor.view.profile.user.classes;

import android.content.Context;

import com.Lornetor.model.User;
import com.Lornetor.model_list.Classes;
import com.Lornetor.observer.ClassUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class UserClassesPresenter implements Observer {

    @Bean
    UserService userService;

    @Bean
    ClassService classService;

    @RootContext
    Context rootContext;

    /**
     * Made in initState. Once unsubscribeAll has run, RxJava unsubscribes anything later added to
     * it at once, so new requests only work after initState has made a fresh instance again.
     */
    private CompositeSubscription subscriptions;
    private UserClassesView mView;
    private User mUser;
    /**
     * Starts as an empty list, so the isEmpty checks in showContents and in the refresh error
     * handler work before any load has finished.
     */
    private Classes mClasses;

    private ClassUpdateObservable observable = ClassUpdateObservable.getInstance();

    @AfterInject
    void initState() {
        mClasses = new Classes();
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(UserClassesView view) {
        mView = view;
    }

    public void setModel(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * setModel must have been called first, or mUser is null and this throws.
     */
    boolean hasUrlId() {
        return mUser.getUrlId()!= null;
    }

    /**
     * Needs setView and setModel first. When the user already has a URL id but is deactivated, no
     * request is made, so nothing replaces the loading footer shown here.
     */
    public void init() {
        // init loading on footer
        mView.showLoadingFooter();

        if (!hasUrlId()) {
            loadUser();
        } else {
            if (!mUser.isDeactivated()) {
                refresh();
            }
        }
    }

    /**
     * A successful response replaces mUser with the fetched copy before refresh reads its id. On
     * failure the list is cleared and the no-content view is shown.
     */
    private void loadUser() {
        subscriptions.add(RequestUtils.apply(userService.getUser(mUser.getId()))
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onUserLoaded((User) o);
                }
                public void onUserLoaded(User user) {
                    mUser = user;

                    if (!mUser.isDeactivated()) {
                        refresh();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }
                public void onError(Throwable e) {
                    // RE_LOGIN asks the view to log in again, RETRY and CANCEL show no message,
                    // any other code shows the error's own message, and a throwable that is not a
                    // RequestError shows the "local_error" text.
                    if (e instanceof RequestError) {
                        RequestError error = (RequestError) e;

                        switch (error.getCode()) {
                            case RE_LOGIN:
                                mView.relogin();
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

                    mClasses.clear();
                    mView.notifyDataAllChanged(mClasses);

                    mView.showNoContent();

                    mView.stopRefresh();
                }
            }));
    }

    /**
     * Can run many times, from init, loadUser or an observer update. Each call adds one more
     * subscription, and a success replaces mClasses with the returned list.
     */
    public void refresh() {
        subscriptions.add(RequestUtils.apply(classService.getUserClasses(mUser.getId()))
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onClassesLoaded((Classes) o);
                }
                public void onClassesLoaded(Classes classes) {
                    mClasses = classes;

                    // stop refresh
                    mView.stopRefresh();

                    // Both branches hand the list to the view, so an empty result still clears
                    // rows from an earlier load. Only the choice between the footer and the
                    // no-content view differs.
                    if (mClasses.isEmpty() == false) {
                        // notify data set changes
                        mView.notifyDataAllChanged(mClasses);
                        // show least items line
                        mView.showEmptyFooter(false);
                    } else {
                        mView.notifyDataAllChanged(mClasses);
                        mView.showNoContent();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }
                // Unlike the loadUser error path, this keeps mClasses as it was. For example, 3
                // classes from an earlier refresh stay on screen with showEmptyFooter(true), while
                // with nothing loaded yet the no-content view is shown.
                public void onError(Throwable e) {
                    if (e instanceof RequestError) {
                        RequestError error = (RequestError) e;

                        switch (error.getCode()) {
                            case RE_LOGIN:
                                mView.relogin();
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

                    // stop refresh
                    mView.stopRefresh();

                    // if class array list is empty
                    if (mClasses.isEmpty() == true) {
                        mView.showNoContent();
                    } else {
                        // show footer
                        mView.showEmptyFooter(true);
                    }
                }
            })
        );
    }

    /**
     * Redisplays the current mClasses without making a request, using the same branching as a
     * successful refresh.
     */
    public void showContents() {
        // stop refresh
        mView.stopRefresh();

        // if array list is not empty
        if (mClasses.isEmpty() == false) {
            mView.notifyDataAllChanged(mClasses);
            mView.showEmptyFooter(false);
        } else {
            mView.notifyDataAllChanged(mClasses);
            mView.showNoContent();
        }
    }

    /**
     * java.util.Observable ignores a repeated addObserver of the same object. The singleton keeps
     * a reference to this presenter until removeObserver runs, so the two calls should be paired.
     */
    public void registerObserver() {
        observable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Both arguments are ignored and the value is read from the singleton's getUpdate(). Any
        // value other than 1 leaves the list unchanged.
        if (1 == this.observable.getUpdate()) {
            refresh();
        }
    }
}
