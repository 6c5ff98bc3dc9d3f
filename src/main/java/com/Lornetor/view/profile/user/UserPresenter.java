/*
 * Loads one user's profile through UserService and pushes it into a UserView. It also applies
 * friend-relation changes optimistically, before the server confirms them. setView and setModel
 * must run before init, refresh or any relation action, because every request reads mUser's id and
 * every callback draws on mView. mUser is shared state: refresh replaces it whole, while
 * sendFriendRequest, accept and reject change its relation in place and put back the previous
 * value if their request fails. All requests are collected in one CompositeSubscription, and the
 * presenter can also listen to the shared UserUpdateObservable to reload on demand.
 */
package com.Lornetor.view.profile.user;

import android.content.Context;

import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.observer.UserUpdateObservable;
import com.Lornetor.request_client.RequestError;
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
public class UserPresenter implements Observer{

    @Bean
    UserService userService;
    @RootContext
    Context     context;
    /**
     * Target of every success and error callback; null until setView, so requests must not start
     * before it is set.
     */
    private UserView    mView;
    /**
     * Starts as the user converted from the Target passed to setModel, and is replaced by the
     * server's copy after each successful refresh.
     */
    private User    mUser;

    /**
     * Holds every in-flight request so unsubscribeAll can cancel them together; it is created in
     * loadBean, so it is null until injection finishes.
     */
    private CompositeSubscription subscriptions;
    /**
     * Process-wide singleton, so every presenter that registers on it receives the same update.
     */
    private UserUpdateObservable observable = UserUpdateObservable.getInstance();

    /**
     * Runs after injection and must precede any request, since refresh and the relation actions
     * add to subscriptions. A new composite is needed after unsubscribeAll, because an
     * unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * Cancels every pending request so no callback reaches a view that is gone; later requests
     * stay dead until loadBean replaces the composite.
     */
    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(UserView view) {
        mView = view;
    }

    public void setModel(Target target) {
        mUser = User.convert(target);
    }

    public User getUser() {
        return mUser;
    }

    public void init() {
        refresh();
    }

    /**
     * Fetches the user by the current mUser id; success and failure each go to a named helper
     * inside their anonymous action.
     */
    public void refresh() {
        subscriptions.add(
                RequestUtils.apply(userService.getUser(mUser.getId()))
                        .subscribe(new Action1<User>() {
                                       @Override
                                       public void call(User user) {
                                           onUserLoaded(user);
                                       }

                                       public void onUserLoaded(User user) {
                                           // Stored before the deactivation check, so getUser and
                                           // later relation actions see the server state even when
                                           // access is denied.
                                           mUser = user;
                                           if (!mUser.isDeactivated()) {
                                               mView.drawHeader(mUser);
                                               mView.showTitle(mUser.getName());
                                               mView.refresh(mUser);
                                               mView.drawFooter(mUser);
                                           } else {
                                               mView.showAccessDenied();
                                           }
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           onUserLoadError(throwable);
                                       }

                                       public void onUserLoadError(Throwable throwable) {
                                           // RE_LOGIN asks the view to log in again, RETRY and
                                           // CANCEL stay silent, FORBIDDEN shows the access-denied
                                           // state, and any other code shows the server message. A
                                           // throwable that is not a RequestError shows the fixed
                                           // key "local_error".
                                           if (throwable instanceof RequestError) {
                                               RequestError error = (RequestError) throwable;

                                               switch (error.getCode()) {
                                                   case RE_LOGIN:
                                                       mView.relogin();
                                                       break;
                                                   case RETRY:
                                                   case CANCEL:
                                                       /** nothing to do **/
                                                       break;
                                                   case FORBIDDEN:
                                                       mView.showAccessDenied();
                                                       break;
                                                   default:
                                                       mView.showError(error.getMessage());
                                                       break;
                                               }
                                           } else {
                                               mView.showError("local_error");
                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Shows "friend_sent" in the footer before the request leaves, keeping the old relation for
     * rollback. For example, a "stranger" relation shows as sent at once and returns to "stranger"
     * if the request fails.
     */
    void sendFriendRequest() {
        final String beforeRelation = mUser.getRelation();
        mUser.setRelation("friend_sent");
        mView.drawFooter(mUser);
        subscriptions.add(
                RequestUtils.apply(userService.requestFriend(mUser.getId()))
                        .subscribe(new Action1<Void>() {
                           @Override
                           public void call(Void aVoid) {
                               onRequestSent(aVoid);
                           }

                           public void onRequestSent(Void result) {
                               // Success only asks the view for a result refresh; mUser keeps the
                               // optimistic relation and is not fetched again.
                               mView.setResultRefresh();
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               onRequestError(throwable);
                           }

                           public void onRequestError(Throwable throwable) {
                               // Same mapping as the load error, except that there is no FORBIDDEN
                               // case, so a forbidden code falls through to showing its message.
                               if (throwable instanceof RequestError) {
                                   RequestError error = (RequestError) throwable;

                                   switch (error.getCode()) {
                                       case RE_LOGIN:
                                           mView.relogin();
                                           break;
                                       case RETRY:
                                       case CANCEL:
                                           /** nothing to do **/
                                           break;
                                       default:
                                           mView.showError(error.getMessage());
                                           break;
                                   }
                               } else {
                                   mView.showError("local_error");
                               }

                               // rollback state
                               mUser.setRelation(beforeRelation);
                               // Restore and redraw happen after every failure, including RETRY
                               // and CANCEL, which otherwise show nothing.
                               mView.drawFooter(mUser);
                           }
                       }
                )
        );
    }

    /**
     * Same optimistic pattern with "friend"; unlike the other two actions, success also reloads
     * the whole user from the server.
     */
    public void accept() {
        final String beforeRelation = mUser.getRelation();
        mUser.setRelation("friend");
        mView.drawFooter(mUser);
        subscriptions.add(
                RequestUtils.apply(userService.acceptFriend(mUser.getId()))
                        .subscribe(new Action1<Void>() {
                           @Override
                           public void call(Void aVoid) {
                               onAccepted(aVoid);
                           }

                           public void onAccepted(Void result) {
                               mView.setResultRefresh();
                               // Replaces the optimistic mUser with the server's copy and redraws
                               // every part of the view.
                               refresh();
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               onAcceptError(throwable);
                           }

                           public void onAcceptError(Throwable throwable) {
                               if (throwable instanceof RequestError) {
                                   RequestError error = (RequestError) throwable;

                                   switch (error.getCode()) {
                                       case RE_LOGIN:
                                           mView.relogin();
                                           break;
                                       case RETRY:
                                       case CANCEL:
                                           /** nothing to do **/
                                           break;
                                       default:
                                           mView.showError(error.getMessage());
                                           break;
                                   }
                               } else {
                                   mView.showError("local_error");
                               }

                               // rollback state
                               mUser.setRelation(beforeRelation);
                               mView.drawFooter(mUser);
                           }
                       })
        );
    }

    /**
     * Optimistically sets "stranger"; success only asks for a result refresh, and failure restores
     * the captured relation.
     */
    public void reject() {
        final String beforeRelation = mUser.getRelation();
        mUser.setRelation("stranger");
        mView.drawFooter(mUser);
        subscriptions.add(
                RequestUtils.apply(userService.rejectRequestedFriend(mUser.getId()))
                        .subscribe(new Action1<Void>() {
                           @Override
                           public void call(Void aVoid) {
                               onRejected(aVoid);
                           }

                           public void onRejected(Void result) {
                               mView.setResultRefresh();
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               onRejectError(throwable);
                           }

                           public void onRejectError(Throwable throwable) {
                               if (throwable instanceof RequestError) {
                                   RequestError error = (RequestError) throwable;

                                   switch (error.getCode()) {
                                       case RE_LOGIN:
                                           mView.relogin();
                                           break;
                                       case RETRY:
                                       case CANCEL:
                                           /** nothing to do **/
                                           break;
                                       default:
                                           mView.showError(error.getMessage());
                                           break;
                                   }
                               } else {
                                   mView.showError("local_error");
                               }

                               // rollback state
                               mUser.setRelation(beforeRelation);
                               mView.drawFooter(mUser);
                           }
                       })
        );
    }

    public void registerObserver() {
        observable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
    }

    /**
     * Ignores both arguments and reads the shared observable's update value instead, reloading
     * only when it equals 1; any other value does nothing.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(1 == this.observable.getUpdate()) {
            refresh();
        }
    }
}
