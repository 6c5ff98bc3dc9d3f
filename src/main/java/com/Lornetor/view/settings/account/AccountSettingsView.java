/*
 * Screen contract the account settings logic calls to show loading, dialogs, errors and settings
 * data, and to leave the screen.
 */
package com.Lornetor.view.settings.account;

import com.Lornetor.model_list.UserAccountSettings;

public interface AccountSettingsView {
    void showLoadingDialog();
    void hideLoadingDialog();
    void moveToMain();
    void showAccountDialog(String email);
    void notifyDataAllChanged(UserAccountSettings userAccountSettings);
    void showError(String message);
    void finish();
    void showEmptyFooter();
}
