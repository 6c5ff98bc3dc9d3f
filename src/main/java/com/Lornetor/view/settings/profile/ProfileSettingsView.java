/*
 * Screen contract for profile settings: draws the user header, shows settings data and errors, and
 * closes.
 */
package com.Lornetor.view.settings.profile;

import com.Lornetor.model.User;
import com.Lornetor.model_list.UserProfileSettings;

public interface ProfileSettingsView {
    void drawHeader(User user);
    void notifyDataAllChanged(UserProfileSettings userSettings);
    void showEmptyFooter();
    void showError(String message);
    void finish();
}
