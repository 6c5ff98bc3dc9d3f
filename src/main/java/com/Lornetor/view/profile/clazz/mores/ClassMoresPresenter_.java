/*
 * Builds a presenter on the given context, fetching the class service and creating the
 * subscription group. Each getInstance_ call returns a new instance, and rebind cancels pending
 * requests before setting it up again on a new context.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class ClassMoresPresenter_ extends ClassMoresPresenter {

    private Context context_;

    private ClassMoresPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassMoresPresenter_ getInstance_(Context context) {
        return new ClassMoresPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }
}
