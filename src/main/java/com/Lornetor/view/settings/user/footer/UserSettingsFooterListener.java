/*
 * Receives the sign-out tap from the user settings footer.
 */
package com.Lornetor.view.settings.user.footer;

public interface UserSettingsFooterListener {
    void onClickedLogOut();
}
