/*
 * Callback that a ClassSettingsFooter invokes when its withdraw button is clicked.
 */
package com.Lornetor.view.settings.clazz.footer;

public interface ClassSettingsFooterListener {
    void onClickedWithdraw();
}
