/*
 * Loads a school and sends subscription changes through SchoolService, passing results and errors
 * to a SchoolView. Each request is wrapped by RequestUtils.apply and kept in one
 * CompositeSubscription, so a single unsubscribe call cancels all of them. setView must run before
 * any request, because every callback writes to the view. After a failed subscription change, the
 * error is shown and the school is fetched again from the server.
 */
package com.Lornetor.view.school;

import android.content.Context;

import com.Lornetor.model.School;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the school of SchoolActivity and sends the subscription its tabs switched locally.
 */
@EBean
public class SchoolPresenter {

    @RootContext
    Context context;

    @Bean
    SchoolService schoolService;

    /**
     * Null until setView is called; each success and error callback dereferences it.
     */
    private SchoolView mView;
    private CompositeSubscription subscriptions;

    @AfterInject
    void loadBean() {
        // Created once per init_; rebind in SchoolPresenter_ calls loadBean again to get a fresh
        // set after unsubscribe.
        subscriptions = new CompositeSubscription();
    }

    public void setView(SchoolView view) {
        mView = view;
    }

    public void unsubscribe() {
        // In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added later, so this presenter's requests do nothing until loadBean makes a new
        // set.
        subscriptions.unsubscribe();
    }

    public void loadSchool(String schoolId) {
        // Kept in the set so that unsubscribe can cancel a load that is still in flight.
        subscriptions.add(RequestUtils.apply(schoolService.getSchool(schoolId))
                .subscribe(new Action1<School>() {
                    @Override
                    public void call(School school) {
                        mView.notifySchool(school);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    /**
     * The tabs have already switched the school's flags; this tells the server. On failure the
     * school is loaded again, so the tabs show what the server holds.
     */
    public void changeSubscription(final School school, boolean subscribe) {
        Observable<Void> request = subscribe
                ? schoolService.subscribe(school.getId())
                : schoolService.unSubscribe(school.getId());

        subscriptions.add(RequestUtils.apply(request)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // On success the same School object is pushed back to the view, with the
                        // flags the tabs had already switched.
                        mView.notifySchool(school);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                        loadSchool(school.getId());
                    }
                }));
    }

    private void handleError(Throwable throwable) {
        if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;

            // CANCEL and RETRY show nothing; any other code shows the server message.
            switch (error.getCode()) {
                case CANCEL:
                case RETRY:
                    break;
                default:
                    mView.showError(error.getMessage());
                    break;
            }
        } else {
            // Any other throwable has no server message, so the fixed key "local_error" is shown.
            mView.showError("local_error");
        }
    }
}
