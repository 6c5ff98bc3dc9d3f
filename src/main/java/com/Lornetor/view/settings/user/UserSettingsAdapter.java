/*
 * Feeds a UserSettings list to a ListView, drawing each entry as an ItemUserSetting row bound to
 * the UserSetting at that position. It starts with an empty list. setItems only swaps the list
 * reference, and the adapter itself calls no notify method.
 */
package com.Lornetor.view.settings.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.UserSetting;
import com.Lornetor.model_list.UserSettings;
import com.Lornetor.view.settings.user.item.ItemUserSetting;
import com.Lornetor.view.settings.user.item.ItemUserSetting_;

public class UserSettingsAdapter extends BaseAdapter {

    private final Context mContext;
    private UserSettings mItems;

    public UserSettingsAdapter(Context context) {
        mContext = context;
        mItems = new UserSettings();
    }

    public void setItems(UserSettings items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserSetting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different setting once setItems swaps
        // the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each setting reports its own view type, but getView builds the same row class for every
        // type.
        return mItems.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one, or builds a new one otherwise; either
        // way the row is bound again to the item at this position.
        ItemUserSetting view = (ItemUserSetting) convertView;
        if (view == null) {
            view = ItemUserSetting_.build(mContext);
        }
        view.bind(getItem(position));
        return view;
    }

}
