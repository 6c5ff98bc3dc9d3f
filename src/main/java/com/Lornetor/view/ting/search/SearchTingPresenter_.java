/*
 * Builds a SearchTingPresenter with its local and class services and its context filled in, then
 * calls loadBean. getInstance_ returns a new instance on every call, so instances share no state.
 */
package com.Lornetor.view.ting.search;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.LocalService_;

public final class SearchTingPresenter_
    extends SearchTingPresenter
{

    private Context context_;

    private SearchTingPresenter_(Context context) {
        this.context_ = context;
        init_();
    }

    public static SearchTingPresenter_ getInstance_(Context context) {
        return new SearchTingPresenter_(context);
    }

    private void init_() {
        localService = LocalService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        this.context = context_;
        loadBean();
    }

    /**
     * Calls unsubscribe first, then re-runs init_ against the new context, so this same instance
     * gets fresh services and runs loadBean again.
     */
    public void rebind(Context context) {
        unsubscribe();
        this.context_ = context;
        init_();
    }

}
