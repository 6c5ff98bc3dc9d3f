/*
 * Wires the presenter: each getInstance_ call makes a new instance with the given context, sets
 * tingService and context, then runs initState. rebind ends all subscriptions and repeats that
 * setup with a new context, which resets mTings and the subscriptions.
 */
package com.Lornetor.view.ting.clazz;

import android.content.Context;

import com.Lornetor.request_client.service.TingService_;

public final class ClassTingsPresenter_ extends ClassTingsPresenter {

    private Context context_;

    private ClassTingsPresenter_(Context context) {

        context_ = context;
        init_();

    }

    public static ClassTingsPresenter_ getInstance_(Context context) {

        ClassTingsPresenter_ instance = new ClassTingsPresenter_(context);
        return instance;

    }

    private void init_() {

        tingService = TingService_.getInstance_(context_);
        context = context_;
        initState();

    }

    public void rebind(Context context) {

        unsubscribeAll();
        context_ = context;
        init_();

    }

}
