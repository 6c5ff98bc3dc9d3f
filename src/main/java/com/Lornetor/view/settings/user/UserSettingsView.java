/*
 * Callbacks a user settings screen implements beyond the deactivated-settings view: draw the user
 * header, open a URL or a profile, and offer notification sounds for one setting.
 */
package com.Lornetor.view.settings.user;

import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model.UserSetting;
import com.Lornetor.model_list.Sounds;
import com.Lornetor.view.settings.deactivated.DeactivatedUserSettingsView;

public interface UserSettingsView extends DeactivatedUserSettingsView {
    void drawHeader(User user);
    void moveToLink(String url);
    void moveToProfile(Target target);
    void showNotificationSounds(UserSetting target, Sounds sounds);
}
