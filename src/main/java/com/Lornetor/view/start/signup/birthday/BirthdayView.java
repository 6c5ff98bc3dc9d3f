/*
 * Callbacks for the sign-up birthday step: loading overlay, toggling default content, errors, and
 * moving on to certification with the user and device token, or to main.
 */
package com.Lornetor.view.start.signup.birthday;

import com.Lornetor.model.User;

public interface BirthdayView {
    void showLoadingScreen();

    void hideLoadingScreen();

    void showDefaults(boolean show);

    void showError(String error);

    void showFailError(String error);

    void moveToCertification(User user, String deviceToken);

    void moveToMain();

    void setResultOK();
}
