/*
 * getInstance_ returns a new presenter on every call, setting the context and OauthService_ before
 * calling loadBean.
 */
package com.Lornetor.view.restart;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;

public final class RestartPresenter_ extends RestartPresenter {

  private Context context_;

  private RestartPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static RestartPresenter_ getInstance_(Context context) {
    return new RestartPresenter_(context);
  }

  private void init_() {
    oauthService = OauthService_.getInstance_(context_);
    context = context_;
    loadBean();
  }

  /**
   * Cancels pending requests, then sets the new context and injects again; rerunning loadBean
   * makes a fresh subscription set and reads the session user again.
   */
  public void rebind(Context context) {
    clearSubscriptions();
    context_ = context;
    init_();
  }

}
