/*
 * Each getInstance_ call builds a fresh ClassInvitationPresenter, injects the context and
 * ClasscodeService, then runs loadBean. rebind cancels the current requests and repeats that setup
 * for a new context.
 */
package com.Lornetor.view.clazz.invitation;

import android.content.Context;

import com.Lornetor.request_client.service.ClasscodeService_;

public final class ClassInvitationPresenter_
    extends ClassInvitationPresenter
{

    private Context context_;

    private ClassInvitationPresenter_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public static ClassInvitationPresenter_ getInstance_(Context context) {
        return new ClassInvitationPresenter_(context);
    }

    private void init_() {
        classcodeService = ClasscodeService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context_) {
        clearSubscriptions();
        this.context_ = context_;
        init_();
    }

}
