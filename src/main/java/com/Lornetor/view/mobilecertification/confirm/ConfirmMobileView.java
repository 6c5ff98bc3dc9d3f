/*
 * Callbacks for the mobile-confirmation screen: show an error or go to the main screen.
 */
package com.Lornetor.view.mobilecertification.confirm;

public interface ConfirmMobileView {
  void showError(String message);
  void moveToMain();
}
