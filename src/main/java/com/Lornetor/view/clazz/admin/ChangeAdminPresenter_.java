/*
 * Creates a new presenter for each getInstance_ call, hands it a ClassService_ and the context,
 * then runs initCollections; rebind unsubscribes pending requests before repeating that setup with
 * a new context.
 */
package com.Lornetor.view.clazz.admin;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class ChangeAdminPresenter_ extends ChangeAdminPresenter {
    private Context context_;

    private ChangeAdminPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChangeAdminPresenter_ getInstance_(Context context) {
        return new ChangeAdminPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        context = context_;
        initCollections();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
