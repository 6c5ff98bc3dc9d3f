/*
 * Shared base for the presenters of the search tabs. It holds the injected search service, the
 * root context and one CompositeSubscription that subclasses add their requests to; unsubscribe
 * drops them all, which the fragment does in onDestroy. Subclasses implement the init, load-more,
 * refresh and loading steps.
 */
package com.Lornetor.view.search.integration;

import android.content.Context;

import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.subscriptions.CompositeSubscription;

@EBean
public abstract class SearchPresenter {
    @Bean protected SearchService searchService;

    @RootContext protected Context context;

    protected CompositeSubscription subscriptions;

    /**
     * Creates the subscription container after injection, so unsubscribe can run at any later
     * point.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    public abstract void init(String query);

    public abstract void loadMore();

    public abstract void refresh(String query);

    public abstract void showLoading();

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * A query counts as usable when Validation.isNotEmpty accepts it.
     */
    protected final boolean isAvailableQuery(String query) {
        return Validation.isNotEmpty(query);
    }

}
