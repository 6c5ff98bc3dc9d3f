/*
 * Screen contract for password reset: loading state, three error outputs, and moves to
 * certification or selection.
 */
package com.Lornetor.view.start.reset_password;

import com.Lornetor.model.User;

public interface ResetView {
	void showLoadingScreen();
    void hideLoadingScreen();
    void showErrorDialog(String message);
    void showError(String message);
    void showFailError(String message);
    void moveToCertification(User user);
    void setResultOK();
    void moveToSelection(String email);
}
