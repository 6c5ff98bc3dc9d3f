/*
 * Callback that receives a title string when a select click is reported.
 */
package com.Lornetor.view.settings.clazz.item;

public interface ItemClassSettingListener {
    void onClickedSelect(String title);
}
