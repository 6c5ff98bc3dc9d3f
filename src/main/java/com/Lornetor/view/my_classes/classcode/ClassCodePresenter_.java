/*
 * Creates ClassCodePresenter objects tied to one Context; getInstance_ returns a new object on
 * each call, and init_ sets both services and the context before loadBean runs.
 */
package com.Lornetor.view.my_classes.classcode;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.SearchService_;

/**
 * Subclass that wires the services and the context of ClassCodePresenter, then runs loadBean.
 */
public final class ClassCodePresenter_
    extends ClassCodePresenter
{

    private Context context_;

    private ClassCodePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassCodePresenter_ getInstance_(Context context) {
        return new ClassCodePresenter_(context);
    }

    private void init_() {
        searchService = SearchService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Ends the old subscriptions before init_ replaces the services and calls loadBean again
        // with the new context.
        unsubscribe();
        context_ = context;
        init_();
    }

}
