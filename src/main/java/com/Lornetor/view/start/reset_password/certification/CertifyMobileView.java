package com.Lornetor.view.start.reset_password.certification;

import com.Lornetor.view.defaults.RefreshView;

/**
 * Pincode step of the password reset: loading, the resend countdown and errors.
 */
public interface CertifyMobileView extends RefreshView {
    void showError(String error);

    void showErrorDialog(String error);

    void showLoading();

    void hideLoading();

    void showResend();

    void startCounting(int time);

    void cancelCounting();
}
