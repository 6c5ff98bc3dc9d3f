/*
 * View contract that receives the whole users list after each load.
 */
package com.Lornetor.view.users;

import com.Lornetor.model_list.Users;
import com.Lornetor.view.defaults.RequestView;

public interface UsersView extends RequestView {
  void notifyDataAllChanged(final Users users);
}
