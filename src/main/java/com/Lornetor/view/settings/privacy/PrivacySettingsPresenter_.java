/*
 * Builds a PrivacySettingsPresenter by hand: it sets the UserService and context, then calls
 * initState so the list and subscription holder exist. rebind cancels pending requests and repeats
 * that setup for a new context.
 */
package com.Lornetor.view.settings.privacy;

import android.content.Context;

import com.Lornetor.request_client.service.UserService_;

public final class PrivacySettingsPresenter_
    extends PrivacySettingsPresenter
{
    private Context context_ ;

    private PrivacySettingsPresenter_(Context context)
    {
        context_ = context;

        init_();
    }

    public static PrivacySettingsPresenter_ getInstance_(Context context)
    {
        return new PrivacySettingsPresenter_(context);
    }

    private void init_()
    {
        userService = UserService_.getInstance_(context_);
        context = context_;

        initState();
    }

    public void rebind(Context context)
    {
        releaseSubscriptions();
        context_ = context;
        init_();
    }
}
