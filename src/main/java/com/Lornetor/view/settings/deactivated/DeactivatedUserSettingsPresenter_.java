/*
 * Builds DeactivatedUserSettingsPresenter instances by filling the context and both services
 * itself, then calling loadBean so the subscription set exists before any request.
 */
package com.Lornetor.view.settings.deactivated;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.UserService_;

public final class DeactivatedUserSettingsPresenter_ extends DeactivatedUserSettingsPresenter
{
    private Context appContext;

    private DeactivatedUserSettingsPresenter_(Context context) {
        appContext = context;
        init_();
    }

    /**
     * Each call builds a new presenter wired to the given context. Nothing is cached here.
     */
    public static DeactivatedUserSettingsPresenter_ getInstance_(Context context) {
        return new DeactivatedUserSettingsPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(appContext);
        oauthService = OauthService_.getInstance_(appContext);
        context = appContext;
        loadBean();
    }

    /**
     * Cancels the old subscriptions, then reruns init_ so the services, the context and a new
     * CompositeSubscription follow the new context; the view set earlier is kept.
     */
    public void rebind(Context context) {
        unsubscribe();
        appContext = context;
        init_();
    }

}
