/*
 * Callbacks for the sign-up profile step: loading overlay, errors, refreshing the header from a
 * User, and moving on to birthday or certification with the user and device token.
 */
package com.Lornetor.view.start.signup.profile;

import com.Lornetor.model.User;

public interface ProfileView {
    void showLoadingScreen();

    void hideLoadingScreen();

    void showError(String error);

    void reloadHeader(User user);

    void moveToMain();

    void moveToBirthday(User user, String deviceToken);

    void moveToCertification(User user, String deviceToken);

    void setResultOK();
}
