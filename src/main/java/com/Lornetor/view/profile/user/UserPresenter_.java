/*
 * Builds a UserPresenter for a Context, filling userService and context and then calling loadBean,
 * so that subscriptions exist before first use.
 */
package com.Lornetor.view.profile.user;

import android.content.Context;

import com.Lornetor.request_client.service.UserService_;

public final class UserPresenter_ extends UserPresenter {
    
    private Context rootContext;
    private UserPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static UserPresenter_ getInstance_(Context context) {
        return new UserPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(rootContext);
        context = rootContext;
        loadBean();
    }

    /**
     * Cancels pending work first, then rewires to the new context, with loadBean supplying a fresh
     * subscription set.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        rootContext = context;
        init_();
    }

}
