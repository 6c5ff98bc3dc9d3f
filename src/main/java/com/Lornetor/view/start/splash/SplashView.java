/*
 * Callbacks for the splash screen beyond BaseView: moving to main or revealing its buttons.
 */
package com.Lornetor.view.start.splash;

import com.Lornetor.view.defaults.BaseView;

public interface SplashView extends BaseView {
    void moveToMain();

    void showButtons();
}
