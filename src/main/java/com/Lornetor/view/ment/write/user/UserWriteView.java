/*
 * Write-screen callbacks plus a showPrivacy hook that takes a User.
 */
package com.Lornetor.view.ment.write.user;

import com.Lornetor.model.User;
import com.Lornetor.view.ment.write.WriteView;

public interface UserWriteView extends WriteView{
  void showPrivacy(User user);
}
