/*
 * Loads the popular classes for one country code, keeps the latest result in mClasses and pushes
 * it to the PopularView. It also lets the user join a class. The class is shown as joined at once,
 * and its relation is rolled back if the request fails. Every request subscription goes into one
 * shared CompositeSubscription, so unsubscribe cancels them all together. setView must be called
 * before init, refresh, join or any request completes, because every callback uses mView without a
 * null check. While registered on ClassUpdateObservable, update() can trigger a refresh with the
 * saved country.
 */
package com.Lornetor.view.popular;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model_list.Classes;
import com.Lornetor.observer.ClassUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.LocalService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * PopularPresenter_ fills classService, localService and context, then calls initFields.
 */
@EBean
public class PopularPresenter implements Observer {

    @Bean
    ClassService classService;
    @Bean
    LocalService localService;

    @RootContext
    Context context;

    /**
     * Null until setView is called. Every success and error callback below dereferences it.
     */
    private PopularView mView;
    /**
     * Holds the last successful discover response and is replaced as a whole on each success. It
     * stays null until the first load succeeds. The join methods find and replace entries in it by
     * indexOf.
     */
    private Classes mClasses;
    private ArrayList<Country> mCountries;

    /**
     * Process-wide singleton. update() reads its getUpdate value instead of its own parameters.
     */
    private ClassUpdateObservable observable = ClassUpdateObservable.getInstance();
    private CompositeSubscription subscriptions;

    /**
     * Runs after injection. It must run before refresh or join, since both add to subscriptions.
     */
    @AfterInject
    void initFields() {
        subscriptions = new CompositeSubscription();
        mCountries = new ArrayList<>();
    }

    /**
     * After a CompositeSubscription is unsubscribed, anything added to it is unsubscribed at once.
     * Requests made after this call are therefore cancelled immediately.
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(PopularView view) {
        mView = view;
    }

    public void init() {
        mView.showLoadingFooter();
        refresh();
    }

    /**
     * If the saved code is empty by Validation.isNotEmpty, the session's country ISO is used
     * instead. It is also saved, so later refreshes and update() reuse the same country.
     */
    public void refresh() {
        String countryCode = Session.sharedManager().getSavedPopuplarCountryCode();
        if (!Validation.isNotEmpty(countryCode)) {
            countryCode = Session.sharedManager().getCountryIso();
            Session.sharedManager().setSavedPopuplarCountryCode(countryCode);
        }
        refresh(countryCode);
    }

    /**
     * Asynchronous. On success mClasses is replaced and showContents redraws the list. On failure
     * the previous mClasses stays in place.
     */
    public void refresh(String countryCode) {
        subscriptions.add(
                RequestUtils.apply(classService.getDiscover(countryCode))
                        .subscribe(new Action1<Classes>() {
                            @Override
                            public void call(Classes response) {
                                onClassesLoaded(response);
                            }

                            public void onClassesLoaded(Classes response) {
                                mClasses = response;

                                showContents();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onRefreshError(throwable);
                            }

                            public void onRefreshError(Throwable throwable) {
                                // RE_LOGIN asks the view to log in again, and RETRY and CANCEL
                                // show nothing. Any other code shows the server message. A
                                // non-RequestError shows the "local_error" key.
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError)throwable;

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

                                // The view decides by what is already loaded. If the first load
                                // fails, mClasses is null and showNoContent is called. A failed
                                // refresh after a good one keeps the old list and calls
                                // showEmptyFooter(true).
                                mView.stopRefresh();

                                if (mClasses == null || mClasses.isEmpty()) {
                                    mView.showNoContent();
                                } else {
                                    mView.showEmptyFooter(true);
                                }
                            }
                        })
        );
    }

    public void onSelect(Country country) {
        Session.sharedManager().setSavedPopuplarCountryCode(country.getIsoCode());
        refresh(country.getIsoCode());
    }

    /**
     * mClasses must be non-null here because isEmpty is called directly. Only the success path
     * calls this method.
     */
    public void showContents() {
        if(mClasses.isEmpty()) {
            mView.stopRefresh();
            mView.showNoContent();
        }
        else {
            mView.stopRefresh();
            mView.notifyDataAllChanged(mClasses);
            mView.showEmptyFooter(false);
        }
    }

    /**
     * Both paths send the same join request with role "student". They differ only in the relation
     * restored on failure: "invited" for an invited class, "none" otherwise.
     */
    public void join(Clazz clazz) {
        if (clazz.isInvited()) {
            acceptJoinToOpenClass(clazz);
        } else {
            joinToOpenClass(clazz);
        }
    }

    /**
     * clazz must be an element of mClasses by equals. Otherwise indexOf returns -1 and set throws
     * IndexOutOfBoundsException.
     */
    private void joinToOpenClass(final Clazz clazz) {
        // The UI is updated before the request is sent, so the list shows "joined" while the
        // request is in flight.
        clazz.setRelation("joined");

        mClasses.set(mClasses.indexOf(clazz), clazz);
        mView.notifyDataAllChanged(mClasses);

        HashMap<String, String> body = new HashMap<>();
        body.put("role", "student");

        subscriptions.add(
                RequestUtils.apply(classService.joinClass(clazz.getId(), body))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void response) {
                                onJoinSucceeded(response);
                            }

                            // Nothing changes locally, because the optimistic state is already
                            // shown. Only the broadcast is sent.
                            public void onJoinSucceeded(Void response) {
                                updateClassGlobally();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onJoinFailed(throwable);
                            }

                            public void onJoinFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError)throwable;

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

                                // Rollback for a class that was not invited: the relation goes
                                // back to "none" and the list is redrawn.
                                clazz.setRelation("none");

                                mClasses.set(mClasses.indexOf(clazz), clazz);
                                mView.notifyDataAllChanged(mClasses);
                            }
                        })
        );
    }

    private void acceptJoinToOpenClass(final Clazz clazz) {
        clazz.setRelation("joined");

        mClasses.set(mClasses.indexOf(clazz), clazz);
        mView.notifyDataAllChanged(mClasses);

        HashMap<String, String> body = new HashMap<>();
        body.put("role", "student");

        subscriptions.add(
                RequestUtils.apply(classService.joinClass(clazz.getId(), body))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void response) {
                                onAcceptSucceeded(response);
                            }

                            public void onAcceptSucceeded(Void response) {
                                updateClassGlobally();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onAcceptFailed(throwable);
                            }

                            public void onAcceptFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError)throwable;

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

                                // Rollback for an invited class: the relation goes back to
                                // "invited", so the user can try to accept again.
                                clazz.setRelation("invited");

                                mClasses.set(mClasses.indexOf(clazz), clazz);
                                mView.notifyDataAllChanged(mClasses);
                            }
                        })
        );
    }

    /**
     * The saved country code must be non-null, since equalsIgnoreCase is called on it. The
     * selection defaults to 0 when no ISO code matches. If several match, the last one wins.
     */
    private void getCountries() {
        String countryCode = Session.sharedManager().getSavedPopuplarCountryCode();
        int seletedPosition = 0;

        for (int i = 0; i < mCountries.size(); ++i) {
            if (countryCode.equalsIgnoreCase(mCountries.get(i).getIsoCode())) {
                seletedPosition = i;
            }
        }

        mView.showCountryDialog(mCountries, seletedPosition);
    }

    /**
     * Reads the country list through localService. On success it opens the country dialog with the
     * saved country preselected. On failure it shows "local_error".
     */
    private void loadCountries() {
        subscriptions.add(
                localService.loadPopularCountries(context)
                        .subscribe(new Action1<ArrayList<Country>>() {
                            @Override
                            public void call(ArrayList<Country> response) {
                                onCountriesLoaded(response);
                            }

                            public void onCountriesLoaded(ArrayList<Country> response) {
                                // The old list object is emptied first, then the field is pointed
                                // at the response list.
                                mCountries.clear();
                                mCountries = response;

                                getCountries();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onCountriesLoadFailed(throwable);
                            }

                            public void onCountriesLoadFailed(Throwable throwable) {
                                mView.showError("local_error");
                            }
                        })
        );
    }

    /**
     * Sends an app-wide broadcast with the extra "update" set to 1 after a successful join or
     * accept.
     */
    private void updateClassGlobally() {
        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        intent.putExtra("update", 1);
        context.sendBroadcast(intent);
    }

    /**
     * Pair this with removeObserver. While registered, any notification from the shared observable
     * can start a network refresh on this presenter.
     */
    public void registerObserver() {
        observable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
    }

    /**
     * Refreshes only when the shared observable reports 1. It then reloads the saved country
     * through refresh().
     */
    @Override
    public void update(Observable observable, Object data) {
        if (1 == this.observable.getUpdate()) {
            refresh();
        }
    }

}
