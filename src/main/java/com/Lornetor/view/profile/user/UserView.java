/*
 * Rendering calls for a user profile; title, error and re-login calls come from ProfileListener.
 */
package com.Lornetor.view.profile.user;

import com.Lornetor.model.User;
import com.Lornetor.view.profile.ProfileListener;

public interface UserView extends ProfileListener {

    void refresh(User user);
    void drawHeader(User user);
    void drawFooter(User user);
    void setResultRefresh();
    void showAccessDenied();

}
