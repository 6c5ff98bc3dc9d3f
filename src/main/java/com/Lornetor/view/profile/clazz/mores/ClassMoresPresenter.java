/*
 * Drives the class menu screen. The view is told to show loading, the class is fetched by id when
 * it has no relation yet, and the menu is then rebuilt from the class, or emptied when the user
 * has not joined. It shares the current class with the fragment through setModel and getClazz, and
 * setView must be called before init or refresh. Pending requests are kept in one subscription
 * group that the fragment cancels on destroy.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Mores;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassMoresPresenter {

    @RootContext
    Context context;

    @Bean
    ClassService classService;

    /**
     * Once unsubscribed, an RxJava CompositeSubscription cancels any subscription added later
     * straight away, so requests after unsubscribe need a new group from loadBean.
     */
    private CompositeSubscription subscriptions;

    private ClassMoreView mView;

    private Clazz mClass;

    @AfterInject
    public void loadBean() {
        // Runs after injection, so the group exists before any request is made.
        subscriptions = new CompositeSubscription();
    }

    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassMoreView view) {
        this.mView = view;
    }

    public void setModel(Clazz clazz) {
        mClass = clazz;
    }

    public Clazz getClazz() {
        return mClass;
    }

    public boolean hasClazz() {
        // A class counts as loaded once its relation is set. mClass must be set before this is
        // called.
        return mClass.getRelation() != null;
    }

    public void init() {
        mView.showLoadingFooter();

        // Without a relation, the membership check in refresh would lack data, so the class is
        // fetched first.
        if (!hasClazz()) {
            loadClazz();
        } else {
            refresh();
        }
    }

    private void loadClazz() {
        Observable<Clazz> observable = classService.getClazz(mClass.getId());

        // On success the fetched class replaces the current one and the menu is rebuilt through
        // refresh.
        subscriptions.add(RequestUtils.apply(observable)
                .subscribe(new Action1<Clazz>() {
                    @Override
                    public void call(Clazz clazz) {
                        handleLoaded(clazz);
                    }

                    public void handleLoaded(Clazz clazz) {
                        mClass = clazz;
                        refresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                        if (e instanceof RequestError) {
                            RequestError error = (RequestError) e;
                            // Re-login errors send the user to sign in again, retry and cancel
                            // errors stay silent, and any other code shows the server message.
                            switch (error.getCode()) {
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

                        // Every failure, whatever its kind, leaves an empty list with the
                        // no-content footer and ends the pull indicator.
                        mView.notifyDataAllChanged(new Mores());
                        mView.showNoContent();
                        mView.stopRefresh();
                    }
                }));
    }

    public void refresh() {
        // The pull indicator is ended first, so it stops whichever branch follows.
        mView.stopRefresh();

        if (mClass.isJoined()) {
            // The list is built from the class and the footer is shown in its empty state.
            mView.notifyDataAllChanged(Mores.from(mClass));
            mView.showEmptyFooter(false);
        } else {
            // The items set earlier are cleared from the adapter here.
            mView.notifyDataAllChanged(new Mores());
            mView.showNoContent();
        }
    }
}
