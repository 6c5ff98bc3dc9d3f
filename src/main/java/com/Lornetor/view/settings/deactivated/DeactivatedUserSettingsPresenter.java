/*
 * Drives the settings list shown to a deactivated user through DeactivatedUserSettingsView.
 * setView must come before init, loadMe, logout or update, since each of them calls back into the
 * view. Rows come from UserSettings.getDisabledUserSettingsfrom and are redrawn on init, after
 * loadMe stores the server's user in the Session, and when UserUpdateObservable reports an update
 * of 1 while this presenter is registered. Every request subscription is kept in one
 * CompositeSubscription created by loadBean, and unsubscribe cancels them all.
 */
package com.Lornetor.view.settings.deactivated;

import android.content.Context;

import com.Lornetor.model.User;
import com.Lornetor.model_list.UserSettings;
import com.Lornetor.mqtt.MqttServiceDelegate;
import com.Lornetor.observer.UserUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the settings list for a deactivated user: draws the rows, reloads the user and
 * logs out. UserSettingsPresenter extends it for the full settings tab.
 */
@EBean
public class DeactivatedUserSettingsPresenter implements Observer {

    @RootContext
    protected Context context;

    @Bean
    protected UserService userService;

    @Bean
    protected OauthService oauthService;

    /**
     * Protected so a subclass can add its own requests to the same set.
     */
    protected CompositeSubscription subscriptions;

    private DeactivatedUserSettingsView mView;

    private UserUpdateObservable userObservable = UserUpdateObservable.getInstance();

    @AfterInject
    protected void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    public void setView(DeactivatedUserSettingsView view) {
        mView = view;
    }

    public void unsubscribe() {
        // Once unsubscribed, the CompositeSubscription also unsubscribes anything added later, so
        // new requests need a fresh set from loadBean.
        subscriptions.unsubscribe();
    }

    public void init() {
        refresh();
        // The footer goes to its empty state at once because this list loads nothing further.
        mView.showEmptyFooter(true);
    }

    protected void refresh() {
        mView.notifyDataAllChanged(UserSettings.getDisabledUserSettingsfrom(context));
    }

    /**
     * Pull to refresh: the session user is replaced by the server copy and the rows are drawn again.
     */
    public void loadMe() {
        // On success the server's user replaces the session user, the rows are redrawn from it and
        // the refresh indicator stops.
        subscriptions.add(RequestUtils.apply(userService.me()).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                handleSuccess(user);
            }

            public void handleSuccess(User user) {
                Session.sharedManager().setUser(user);
                refresh();
                mView.stopRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable error) {
                // The refresh indicator stops on every error, before the error is examined.
                mView.stopRefresh();
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError) error;
                    // RE_LOGIN asks the view to log in again, RETRY and CANCEL stay silent, and
                    // any other code shows the server's message; an error that is not a
                    // RequestError shows "local_error".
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
     * Stops the push service, revokes the token and clears the session whatever the server
     * answers, then goes back to the splash.
     */
    public void logout() {
        // The push service is stopped before the request, so it stops even when revoking the token
        // fails.
        MqttServiceDelegate.stopService(context);

        subscriptions.add(RequestUtils.apply(oauthService.removeToken()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleSuccess(aVoid);
            }

            public void handleSuccess(Void response) {
                Session.sharedManager().clearAll();
                mView.completeLogout();
                mView.moveToMain();
                mView.finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable error) {
                // The error path repeats the success path, so a failed revoke still clears the
                // session and leaves the screen.
                Session.sharedManager().clearAll();
                mView.completeLogout();
                mView.moveToMain();
                mView.finish();
            }
        }));
    }

    /**
     * Must be paired with removeObserver; while registered, each notification from the observable
     * can redraw the rows.
     */
    public void registerObserver() {
        userObservable.addObserver(this);
    }

    public void removeObserver() {
        userObservable.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only an update value of 1 redraws; any other value is ignored, and the data argument is
        // never read.
        if (userObservable.getUpdate() == 1) {
            refresh();
        }
    }
}
