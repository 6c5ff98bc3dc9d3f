/*
 * Screen callbacks a BasePresenter drives: update dialogs, error and emergency messages, and the
 * move to recovery.
 */
package com.Lornetor.view.defaults;

import com.Lornetor.model.Update;

public interface BaseView {

    void showMandatoryUpdateDialog(Update update);
    void showOptionalUpdateDialog(Update update);

    void showEmergencyAlert(String content);

    void showError(String error);

    void moveToRecovery();
}
