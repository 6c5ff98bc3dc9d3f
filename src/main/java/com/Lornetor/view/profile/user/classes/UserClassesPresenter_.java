/*
 * Concrete UserClassesPresenter obtained through getInstance_, which takes both services and the
 * root context from the given Context and then runs initState. rebind cancels pending requests and
 * repeats that wiring for a new Context. It leaves the view and user in place but resets the class
 * list to empty.
 */
package com.Lornetor.view.profile.user.classes;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.UserService_;

public final class UserClassesPresenter_
    extends UserClassesPresenter
{

    private Context context_;

    private UserClassesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserClassesPresenter_ getInstance_(Context context) {
        return new UserClassesPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        rootContext = context_;
        initState();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
