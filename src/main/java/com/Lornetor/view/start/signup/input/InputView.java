/*
 * Callbacks InputPresenter uses to drive the sign-up input screen: loading state, errors,
 * prefilled account values and navigation to the next step.
 */
package com.Lornetor.view.start.signup.input;

import com.Lornetor.model.User;

public interface InputView {

  void moveToSelection(String tag, String mobile, String roleTag);

  void showAccountMobile(String account);

  void showAccountEmail(String account);

  void moveToPassword(User user);

  void showError(String error);

  void showLoadingScreen();

  void hideLoadingScreen();

  void setResultOK();

}
