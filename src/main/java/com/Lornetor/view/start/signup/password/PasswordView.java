/*
 * Callbacks for the sign-up password step: loading overlay, toggling default content, errors, and
 * moving on to the profile step with the user and device token, or to main.
 */
package com.Lornetor.view.start.signup.password;

import com.Lornetor.model.User;

public interface PasswordView {
    void showLoadingScreen();

    void hideLoadingScreen();

    void showDefaults(boolean show);

    void showError(String error);

    void showFailError(String error);

    void moveToProfile(User user, String deviceToken);

    void moveToMain();

    void setResultOK();
}
