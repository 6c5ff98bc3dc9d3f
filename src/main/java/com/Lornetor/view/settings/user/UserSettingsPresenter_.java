/*
 * Builds a UserSettingsPresenter with its inherited services and context filled in from a given
 * Context, then runs loadBean. rebind drops the current subscriptions and repeats the same setup
 * against a new Context.
 */
package com.Lornetor.view.settings.user;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.UserService_;

public final class UserSettingsPresenter_ extends UserSettingsPresenter
{
    private Context appContext;

    private UserSettingsPresenter_(Context context) {
        appContext = context;
        init_();
    }

    /**
     * Each call constructs a fresh instance, so callers that need to share one presenter must keep
     * the returned reference.
     */
    public static UserSettingsPresenter_ getInstance_(Context context) {
        return new UserSettingsPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(appContext);
        oauthService = OauthService_.getInstance_(appContext);
        searchService = SearchService_.getInstance_(appContext);
        context = appContext;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        appContext = context;
        init_();
    }

}
