/*
 * Callbacks for the sign-up mobile certification step: two loading indicators, three kinds of
 * error display, a resend option, and starting and cancelling a countdown given an int time.
 */
package com.Lornetor.view.start.signup.certification;

public interface SignUpCertifyMobileView {
    void showLoadingScreen();

    void hideLoadingScreen();

    void showErrorDialog(String error);

    void showError(String error);

    void showFailError(String error);

    void moveToMain();

    void showResend();

    void setResultOK();

    void startCounting(int time);

    void cancelCounting();

    void showLoading();

    void hideLoading();
}
