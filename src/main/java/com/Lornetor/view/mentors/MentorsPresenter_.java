/*
 * Builds a MentorsPresenter for a context, wiring userService and rootContext and then running
 * initState. rebind stops all pending requests before re-wiring to a new context, which also
 * resets the list.
 */
package com.Lornetor.view.mentors;

import android.content.Context;

import com.Lornetor.request_client.service.UserService_;

public final class MentorsPresenter_
        extends MentorsPresenter {

    private Context context;

    private MentorsPresenter_(Context context) {
        this.context = context;
        init_();
    }

    public static MentorsPresenter_ getInstance_(Context context) {
        return new MentorsPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context);
        rootContext = context;
        initState();
    }

    public void rebind(Context context) {
        unsubscribe();
        this.context = context;
        init_();
    }
}
