/*
 * The presenter drives this view contract, which adds a callback that redraws the whole settings
 * list.
 */
package com.Lornetor.view.settings.privacy;

import com.Lornetor.model_list.UserPrivacySettings;
import com.Lornetor.view.defaults.RequestView;

public interface PrivacySettingsView extends RequestView
{
    void notifyDataAllChanged(UserPrivacySettings settings);
}
