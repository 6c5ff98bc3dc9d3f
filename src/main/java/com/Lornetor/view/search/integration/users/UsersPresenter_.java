/*
 * Concrete UsersPresenter bound to a Context. init_ fills searchService, userService and context
 * from that Context, then calls loadBean to reset the users list. rebind unsubscribes pending
 * requests before repeating this with a new Context.
 */
package com.Lornetor.view.search.integration.users;

import android.content.Context;

import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.UserService_;

public final class UsersPresenter_
  extends UsersPresenter
{
  private Context context_;

  private UsersPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static UsersPresenter_ getInstance_(Context context) {
    return new UsersPresenter_(context);
  }

  private void init_() {
    searchService = SearchService_.getInstance_(context_);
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
