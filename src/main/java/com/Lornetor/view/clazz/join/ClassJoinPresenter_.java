/*
 * Builds a new presenter for each context. Before loadBean creates the subscription container, it
 * sets the class service and the root context. rebind cancels the pending requests and then
 * repeats this setup for a new context.
 */
package com.Lornetor.view.clazz.join;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class ClassJoinPresenter_
    extends ClassJoinPresenter
{

    private Context context_;

    private ClassJoinPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassJoinPresenter_ getInstance_(Context context) {
        return new ClassJoinPresenter_(context);
    }

    /**
     * Fields are assigned before loadBean, matching the order in which injection happens before
     * the after-inject step.
     */
    private void init_() {
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Unsubscribes requests added before the rebind, then re-running init creates a new
     * subscription container.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }
}
