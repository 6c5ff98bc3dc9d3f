package com.Lornetor.view.settings.deactivated;

import com.Lornetor.model_list.UserSettings;
import com.Lornetor.view.defaults.RequestView;

/**
 * Settings list of a deactivated user: the rows, the footer states and the log-out result.
 */
public interface DeactivatedUserSettingsView extends RequestView {
    void notifyDataAllChanged(UserSettings settings);
    void stopRefresh();
    void completeLogout();
    void moveToMain();
    void finish();
}
