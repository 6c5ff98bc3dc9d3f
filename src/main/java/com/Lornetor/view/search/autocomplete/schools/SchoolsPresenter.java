/*
 * Drives the school autocomplete screen: it holds the current result list, asks SearchService for
 * schools matching a query and pushes each outcome to the attached SchoolsView. setView must come
 * before init, showLoading or refresh, since each of them calls straight into the view. When an
 * entry is picked, setResult packs it into an Intent that becomes the screen result, then closes
 * the view.
 */
package com.Lornetor.view.search.autocomplete.schools;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.School;
import com.Lornetor.model_list.Schools;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class SchoolsPresenter {

    @Bean
    SearchService searchService;

    @RootContext
    Context context;

    private Schools mSchools;
    private SchoolsView mView;

    /**
     * Holds the live search request. refresh clears it before adding the next one, which
     * unsubscribes the old request but keeps the composite usable, so only the latest query can
     * reach the view.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    void initDependencies() {
        mSchools = new Schools();

        subscriptions = new CompositeSubscription();
    }

    // cancels all pending search requests
    void unsubscribeAll() {
        // After unsubscribe the composite stays unsubscribed and cancels anything added to it
        // later, so a new one must be created, as initDependencies does, before refresh is used
        // again.
        subscriptions.unsubscribe();
    }

    public void setView(SchoolsView view) {
        mView = view;
    }

    public void init() {
        mView.showEmptyFooter(false);
        mSchools.clear();
        mView.notifyDataAllChanged(mSchools);
    }

    public void showLoading() {
        mView.showLoadingFooter();
        mSchools.clear();
        mView.notifyDataAllChanged(mSchools);
    }

    public void refresh(String query) {

        subscriptions.clear();
        subscriptions.add(RequestUtils.apply(searchService.searchSchools(query))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleSchools((Schools) o);
                    }

                    public void handleSchools(Schools schools) {
                        // The response object itself becomes the held list, so a later init or
                        // showLoading clears that same instance.
                        mSchools = schools;
                        mView.showEmptyFooter(false);
                        mView.notifyDataAllChanged(mSchools);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) {
                        // RE_LOGIN asks the view to log in again, and RETRY and CANCEL are dropped
                        // silently. Any other RequestError shows its message, and a
                        // non-RequestError shows the fixed "local_error" string.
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
                        } else
                            mView.showError("local_error");
                    }
                }));
    }

    /**
     * A String becomes a new School with that name and an empty country and city. Anything else
     * must already be a School, because it is cast directly.
     */
    public void setResult(Object item) {
        School school;
        if (item instanceof String) {
            school = new School();
            school.setName((String) item);
            school.setCountry("");
            school.setCity("");
        } else {
            school = (School) item;
        }

        Intent data = new Intent();
        data.putExtra("school", school);

        mView.setResultUpdate(data);
        mView.finish();
    }
}
