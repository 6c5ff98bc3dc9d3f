/*
 * Concrete presenter that takes a Context, creates both services from it, sets the context field
 * and then runs initialize(). getInstance_ builds a new object on each call.
 */
package com.Lornetor.view.settings.notification;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.UserService_;

public final class NotificationSettingsPresenter_ extends NotificationSettingsPresenter
{

    private Context context_;

    private NotificationSettingsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationSettingsPresenter_ getInstance_(Context context) {
        return new NotificationSettingsPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * destroy() cancels requests made under the old context; init_ then builds a new subscription
     * container and an empty list.
     */
    public void rebind(Context context) {
        destroy();
        context_ = context;
        init_();
    }

}
