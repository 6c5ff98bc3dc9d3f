/*
 * Callbacks for the sign-in screen: loading overlay, errors, and moving to main or to an account
 * selection given as a string.
 */
package com.Lornetor.view.start.signin;

public interface SignInView {
    void showLoadingScreen();

    void hideLoadingScreen();

    void showError(String error);

    void showFailError(String error);

    void moveToMain();

    void moveToSelection(String selections);

    void setResultOK();
}
