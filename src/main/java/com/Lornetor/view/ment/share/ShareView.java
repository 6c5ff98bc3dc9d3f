/*
 * Callbacks a share presenter uses to drive loading, privacy, error and completion states.
 */
package com.Lornetor.view.ment.share;

import com.Lornetor.view.defaults.RefreshView;

public interface ShareView extends RefreshView {

    void showLoadingScreen();
    void hideLoadingScreen();
    void showError(String message);
    void showPrivacyLoading();
    void stopPrivacyLoading();
    void completeUpload();
}
