/*
 * Concrete presenter that fills the services and context by hand from a given Context and then
 * runs loadBean, so an instance from getInstance_ can start requests at once.
 */
package com.Lornetor.view.profile.clazz;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.UserService_;

public final class ClassPresenter_ extends ClassPresenter {

    private Context rootContext;

    private ClassPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static ClassPresenter_ getInstance_(Context context) {
        return new ClassPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(rootContext);
        schoolService = SchoolService_.getInstance_(rootContext);
        classService = ClassService_.getInstance_(rootContext);
        context = rootContext;
        loadBean();
    }

    /**
     * Cancels running requests first, then repeats the wiring with the new Context, which also
     * replaces the subscription holder through loadBean.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        rootContext = context;
        init_();
    }
}
