/*
 * Creates a BirthdayPresenter wired to a given Context: it fills in the three services and the
 * context, then calls loadBean to create the subscription composite. rebind repeats this wiring
 * for a different Context.
 */
package com.Lornetor.view.start.signup.birthday;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.UserService_;

public final class BirthdayPresenter_ extends BirthdayPresenter {


    private Context context_;

    private BirthdayPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static BirthdayPresenter_ getInstance_(Context context) {
        // Nothing is cached; every call returns a new presenter with its own services and
        // subscriptions.
        return new BirthdayPresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        photoService = PhotoService_.getInstance_(context_);
        // The context is set before loadBean, so the presenter is fully wired when its setup hook
        // runs.
        context = context_;
        loadBean();
    }

    /**
     * clearSubscriptions first unsubscribes earlier subscriptions, then rerunning init_ replaces
     * the services and the composite.
     */
    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
