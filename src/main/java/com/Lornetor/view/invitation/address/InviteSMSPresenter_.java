/*
 * Subclass that wires the three services and the context, then runs initState. getInstance_
 * returns a new instance on each call. rebind cancels the current subscriptions and re-runs the
 * injection, which also resets the contact, selection and member lists and creates a fresh
 * CompositeSubscription.
 */
package com.Lornetor.view.invitation.address;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.ClasscodeService_;
import com.Lornetor.request_client.service.LocalService_;

public final class InviteSMSPresenter_ extends InviteSMSPresenter {
    private Context context_;

    private InviteSMSPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static InviteSMSPresenter_ getInstance_(Context context) {
        return new InviteSMSPresenter_(context);
    }

    private void init_() {
        localService = LocalService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        classcodeService = ClasscodeService_.getInstance_(context_);
        context = context_;
        initState();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
