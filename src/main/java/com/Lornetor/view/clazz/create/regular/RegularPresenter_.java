/*
 * Creates a RegularPresenter bound to a context. Each getInstance_ call builds a new instance,
 * injects the photo and class services and the context, then calls loadBean. rebind unsubscribes
 * pending requests and repeats that injection with the new context.
 */
package com.Lornetor.view.clazz.create.regular;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PhotoService_;

public final class RegularPresenter_ extends RegularPresenter {

    private Context appContext;

    private RegularPresenter_(Context context) {
        appContext = context;
        init_();
    }

    public static RegularPresenter_ getInstance_(Context context) {
        return new RegularPresenter_(context);
    }

    private void init_() {
        photoService = PhotoService_.getInstance_(appContext);
        classService = ClassService_.getInstance_(appContext);
        context = appContext;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        appContext = context;
        init_();
    }

}
