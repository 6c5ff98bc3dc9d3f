/*
 * Creates the presenter for a context, fills in its services and context, and then runs
 * initDependencies; rebind re-initializes the presenter for a new context.
 */
package com.Lornetor.view.start.signup.certification;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.UserService_;

public final class SignUpCertifyMobilePresenter_ extends SignUpCertifyMobilePresenter {
  private Context context_;

  private SignUpCertifyMobilePresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static SignUpCertifyMobilePresenter_ getInstance_(Context context) {
    return new SignUpCertifyMobilePresenter_(context);
  }

  private void init_() {
    photoService = PhotoService_.getInstance_(context_);
    userService = UserService_.getInstance_(context_);
    oauthService = OauthService_.getInstance_(context_);
    context = context_;
    initDependencies();
  }

  public void rebind(Context context) {
    // Unsubscribes first, because init_ replaces the subscription set, and requests left in the
    // old set would otherwise keep running.
    unsubscribeAll();
    context_ = context;
    init_();
  }
}
