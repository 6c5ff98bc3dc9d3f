/*
 * Supplies the notification setting rows to NotificationSettingsFragment, which wraps it in a
 * section adapter. Each row is an ItemNotificationSingle, built as the single or the full item
 * according to the type UserNotiSettings reports for its position. Every row gets the shared
 * listener, so switch taps reach the fragment.
 */
package com.Lornetor.view.settings.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.UserNotiSetting;
import com.Lornetor.model_list.UserNotiSettings;
import com.Lornetor.view.settings.notification.item.ItemNotificationListener;
import com.Lornetor.view.settings.notification.item.ItemNotificationSingle;
import com.Lornetor.view.settings.notification.item.ItemNotificationSingle_;
import com.Lornetor.view.settings.notification.item.ItemNotification_;

/**
 * Device rows (push, sound, vibration) are plain switch rows; server rows also show a subtitle.
 */
public class NotificationSettingsAdapter extends BaseAdapter {
    private final Context mContext;
    private final ItemNotificationListener mListener;
    private UserNotiSettings mItems;

    public NotificationSettingsAdapter(Context context, ItemNotificationListener listener) {
        mContext = context;
        mListener = listener;
        mItems = new UserNotiSettings();
    }

    /**
     * Swaps the list without notifying; the fragment then calls notifyDataSetChanged on the
     * section adapter.
     */
    public void setItems(UserNotiSettings items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserNotiSetting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, so getViewType must return 0 or 1; 0 builds ItemNotificationSingle_ and
        // any other value builds ItemNotification_.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.getViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemNotificationSingle item = (ItemNotificationSingle) convertView;

        if (item == null) {
            item = getItemViewType(position) == 0 ? ItemNotificationSingle_.build(mContext) : ItemNotification_.build(mContext);
        }

        // The listener is set again on recycled rows before bind fills them.
        item.setListener(mListener);
        item.bind(getItem(position));

        return item;
    }
}
