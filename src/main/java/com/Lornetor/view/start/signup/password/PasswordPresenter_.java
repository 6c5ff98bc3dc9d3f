/*
 * Builds a PasswordPresenter bound to a Context: it fills both service beans and the context from
 * it, then calls loadBean. rebind cancels pending requests before rebuilding everything against
 * the new Context.
 */
package com.Lornetor.view.start.signup.password;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.UserService_;

public final class PasswordPresenter_
    extends PasswordPresenter
{

    private Context context_;

    private PasswordPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PasswordPresenter_ getInstance_(Context context) {
        return new PasswordPresenter_(context);
    }

    /**
     * The fields are assigned before loadBean, so the after-inject step always sees them set.
     */
    private void init_() {
        oauthService = OauthService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
