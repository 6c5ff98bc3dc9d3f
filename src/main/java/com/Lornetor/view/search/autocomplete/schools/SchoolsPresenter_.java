/*
 * Makes a new SchoolsPresenter on each getInstance_ call, fills in the search service and context,
 * then runs initDependencies. rebind cancels pending requests before it re-runs that setup, and
 * the setup also replaces the held list.
 */
package com.Lornetor.view.search.autocomplete.schools;

import android.content.Context;

import com.Lornetor.request_client.service.SearchService_;

public final class SchoolsPresenter_
    extends SchoolsPresenter
{

    private Context context_;

    private SchoolsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SchoolsPresenter_ getInstance_(Context context) {
        return new SchoolsPresenter_(context);
    }

    private void init_() {
        searchService = SearchService_.getInstance_(context_);
        context = context_;
        initDependencies();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
