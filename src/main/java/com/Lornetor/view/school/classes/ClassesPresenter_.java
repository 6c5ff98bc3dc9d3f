package com.Lornetor.view.school.classes;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class ClassesPresenter_ extends ClassesPresenter {
    private Context context_;

    private ClassesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassesPresenter_ getInstance_(Context context) {
        return new ClassesPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        context = context_;
        initFields();
    }

    /**
     * rebind unsubscribes the old subscriptions, then re-runs init_, which resets the list to
     * empty and replaces them.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }
}
