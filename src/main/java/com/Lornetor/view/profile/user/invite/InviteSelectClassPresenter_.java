/*
 * Builds an InviteSelectClassPresenter, sets its manager, class service and context from the given
 * Context, then runs loadBean.
 */
package com.Lornetor.view.profile.user.invite;

import android.content.Context;

import com.Lornetor.manager.MyClassesManager_;
import com.Lornetor.request_client.service.ClassService_;

public final class InviteSelectClassPresenter_
    extends InviteSelectClassPresenter
{

    private Context context_;

    private InviteSelectClassPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static InviteSelectClassPresenter_ getInstance_(Context context) {
        return new InviteSelectClassPresenter_(context);
    }

    private void init_() {
        myClassesManager = MyClassesManager_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Ends the current subscriptions before switching to the new context and injecting every
        // dependency again.
        unsubscribe();
        context_ = context;
        init_();
    }

}
