/*
 * Builds a UserMoresPresenter by hand: each getInstance_ call makes a new instance, fills its
 * context and UserService, then runs loadBean. rebind cancels the old requests and repeats this
 * with a new context and a new subscription container.
 */
package com.Lornetor.view.profile.user.mores;

import android.content.Context;

import com.Lornetor.request_client.service.UserService_;

public final class UserMoresPresenter_ extends UserMoresPresenter {
    private Context context_;

    private UserMoresPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserMoresPresenter_ getInstance_(Context context) {
        return new UserMoresPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }
}
