/*
 * Creates a UserSharePresenter for a context by injecting the post, oauth and user services and
 * the context, then calling loadBean. Each getInstance_ call returns a new presenter.
 */
package com.Lornetor.view.ment.share.user;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.UserService_;

public final class UserSharePresenter_
  extends UserSharePresenter
{
  private Context context_;
  
  private UserSharePresenter_(Context context)
  {
    this.context_ = context;
    init_();
  }
  
  public static UserSharePresenter_ getInstance_(Context context)
  {
    return new UserSharePresenter_(context);
  }
  
  private void init_()
  {
    this.postService = PostService_.getInstance_(this.context_);
    this.oauthService = OauthService_.getInstance_(this.context_);
    this.userService = UserService_.getInstance_(this.context_);
    this.context = this.context_;
    loadBean();
  }
  
  /**
   * Cancels the current subscriptions before injecting the services again for the new context.
   */
  public void rebind(Context context)
  {
    unsubscribe();
    this.context_ = context;
    init_();
  }
}
