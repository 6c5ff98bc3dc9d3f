/*
 * Adapts a UserProfileSettings list for a list view, with one ItemProfileSetting row per entry,
 * and reuses the row passed in when there is one. setItems replaces the backing list reference
 * without notifying observers.
 */
package com.Lornetor.view.settings.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.UserProfileSetting;
import com.Lornetor.model_list.UserProfileSettings;
import com.Lornetor.view.settings.profile.item.ItemProfileSetting;
import com.Lornetor.view.settings.profile.item.ItemProfileSetting_;

public class ProfileSettingsAdapter extends BaseAdapter {
    private final Context mContext;
    private UserProfileSettings mItems;

    public ProfileSettingsAdapter(Context context) {
        mContext = context;
        // Starting with an empty list lets getCount return zero before setItems is called.
        mItems = new UserProfileSettings();
    }

    public void setItems(UserProfileSettings userProfileSettings) {
        this.mItems = userProfileSettings;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserProfileSetting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled views are cast directly, so every row handed back must have come from
        // ItemProfileSetting_.build.
        ItemProfileSetting item = (ItemProfileSetting) view;

        if (item == null)
            item = ItemProfileSetting_.build( mContext );

        item.bind(getItem(position));

        return item;
    }
}
