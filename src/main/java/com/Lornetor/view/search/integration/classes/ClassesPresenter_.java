/*
 * Builds a ClassesPresenter with its request services and Context filled in, then calls loadBean;
 * each getInstance_ call makes a new presenter.
 */
package com.Lornetor.view.search.integration.classes;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.SearchService_;

public final class ClassesPresenter_
    extends ClassesPresenter
{

    private Context context_;

    private ClassesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassesPresenter_ getInstance_(Context context) {
        return new ClassesPresenter_(context);
    }

    private void init_() {
        searchService = SearchService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Pending subscriptions are dropped before reinitializing with the new Context, and
        // loadBean resets mClasses to an empty list.
        unsubscribe();
        context_ = context;
        init_();
    }

}
