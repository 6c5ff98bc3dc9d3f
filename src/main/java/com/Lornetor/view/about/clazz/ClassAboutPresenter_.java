/*
 * Wires ClassAboutPresenter by hand. getInstance_ builds a new instance each call, and its init_
 * fetches the three service instances, copies the context into the inherited field, then calls
 * initSubscriptions, keeping the after-injection order.
 */
package com.Lornetor.view.about.clazz;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.UserService_;

public final class ClassAboutPresenter_
    extends ClassAboutPresenter
{

    private Context context_;

    private ClassAboutPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassAboutPresenter_ getInstance_(Context context) {
        return new ClassAboutPresenter_(context);
    }

    /**
     * rebind runs this again, so each rebind replaces the services, the context and the
     * subscription set.
     */
    private void init_() {
        schoolService = SchoolService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        initSubscriptions();
    }

    /**
     * Unsubscribes the old subscription set, then creates a new one, so no request added
     * before the rebind outlives it.
     */
    public void rebind(Context context) {
        destroy();
        context_ = context;
        init_();
    }

}
