/*
 * Screen contract the presenter drives: it adds redrawing the whole settings list and resetting
 * one row's checkbox to a given setting to the calls inherited from RequestView.
 */
package com.Lornetor.view.settings.notification;

import com.Lornetor.model.UserNotiSetting;
import com.Lornetor.model_list.UserNotiSettings;
import com.Lornetor.view.defaults.RequestView;
import com.Lornetor.view.settings.notification.item.ItemNotificationSingle;

public interface NotificationSettingsView extends RequestView {

	void notifyDataAllChanged(UserNotiSettings settings);

	void revertCheck(ItemNotificationSingle single, UserNotiSetting setting);
}
