/*
 * Callback by which a notification row reports a toggled setting along with the row itself.
 */
package com.Lornetor.view.settings.notification.item;

import com.Lornetor.model.UserNotiSetting;

public
interface ItemNotificationListener {
    void onClickedSwitch(UserNotiSetting setting, ItemNotificationSingle view);
}
