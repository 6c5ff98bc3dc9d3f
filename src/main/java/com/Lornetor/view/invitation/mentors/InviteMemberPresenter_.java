package com.Lornetor.view.invitation.mentors;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.UserService_;

/**
 * Subclass that wires context and services by hand. Each getInstance_ call returns a new presenter
 * with its own lists.
 */
public final class InviteMemberPresenter_ extends InviteMemberPresenter {
    private Context context_;

    private InviteMemberPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static InviteMemberPresenter_ getInstance_(Context context) {
        return new InviteMemberPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        initCollections();
    }

    /**
     * Rebinding reruns init_, which calls initCollections. Loaded friends, the selection and the
     * subscription container are all replaced, and the old container is unsubscribed first.
     */
    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }
}
