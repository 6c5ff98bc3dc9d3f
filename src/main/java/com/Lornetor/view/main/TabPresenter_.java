/*
 * Builds a TabPresenter with its four services and root context assigned, then runs loadBean to
 * create the subscription set. getInstance_ returns a new instance on every call, so each caller
 * gets its own presenter. rebind lets an existing presenter switch to a different context.
 */
package com.Lornetor.view.main;

import android.content.Context;

import com.Lornetor.request_client.service.NotificationService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SessionService_;
import com.Lornetor.request_client.service.UserService_;

public final class TabPresenter_
    extends TabPresenter
{
    private Context context_;

    private TabPresenter_(Context context) {
        this.context_ = context;
        init_();
    }

    public static TabPresenter_ getInstance_(Context context) {
        return new TabPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        notificationService = NotificationService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        // The context is assigned before loadBean, so the presenter's context field is already set
        // when setup finishes.
        context = context_;
        loadBean();
    }

    /**
     * rebind reruns init_, which replaces the services and the CompositeSubscription.
     * Subscriptions added to the old composite are cancelled by unsubscribe() first.
     */
    public void rebind(Context context) {
        unsubscribe();
        this.context_ = context;
        init_();
    }

}
