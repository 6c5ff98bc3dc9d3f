/*
 * Builds a SchoolGradePresenter for a given Context by setting its two services and its context
 * and then calling loadBean. rebind first unsubscribes pending requests and then repeats the same
 * setup with the new context, which gives the presenter a new CompositeSubscription and reloads
 * the session user.
 */
package com.Lornetor.view.settings.profile.school_grade;

import android.content.Context;

import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.UserService_;

public final class SchoolGradePresenter_
        extends SchoolGradePresenter
{

    private Context appContext;

    private SchoolGradePresenter_(Context context) {
        appContext = context;
        init();
    }

    /**
     * Each call returns a new instance; no state is shared between calls.
     */
    public static SchoolGradePresenter_ getInstance_(Context context) {
        return new SchoolGradePresenter_(context);
    }

    private void init() {
        schoolService = SchoolService_.getInstance_(appContext);
        userService = UserService_.getInstance_(appContext);

        context = appContext;

        loadBean();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        appContext = context;
        init();
    }
}
