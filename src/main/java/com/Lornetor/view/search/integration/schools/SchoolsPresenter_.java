/*
 * Builds SchoolsPresenter instances with their services and context filled in, then calls
 * loadBean. Each getInstance_ call returns a new presenter. rebind cancels pending requests, swaps
 * the context and runs the same setup again, which also resets the result list to empty.
 */
package com.Lornetor.view.search.integration.schools;

import android.content.Context;

import com.Lornetor.request_client.service.SchoolService_;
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
        schoolService = SchoolService_.getInstance_(context_);
        // Both the inherited context field and this class's own copy are set to the same context
        // before loadBean runs.
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Subscriptions are dropped first, so a callback from the old context cannot reach the
        // rebuilt state.
        unsubscribe();
        context_ = context;
        init_();
    }

}
