/*
 * Callbacks for a password-reset confirmation screen: loading overlay, error messages, moving to
 * main, and setting the result.
 */
package com.Lornetor.view.start.reset_password.confirm;

public interface ConfirmView  {
    void showLoadingScreen();

    void hideLoadingScreen();

    void showError(String error);

    void showFailError(String error);

    void moveToMain();

    void setResultOK();
}
