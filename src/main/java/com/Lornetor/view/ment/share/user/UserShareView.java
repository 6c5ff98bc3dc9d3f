/*
 * View contract that adds showing a user's loaded privacy settings.
 */
package com.Lornetor.view.ment.share.user;

import com.Lornetor.model.User;
import com.Lornetor.view.ment.share.ShareView;

public interface UserShareView extends ShareView {

    void showPrivacy(User user);
}
