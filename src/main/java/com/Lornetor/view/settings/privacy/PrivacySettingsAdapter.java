/*
 * Adapter that turns a UserPrivacySettings list into ItemPrivacy rows. It builds a row only when
 * none is recycled and binds the row to the item at each position. setItems replaces the whole
 * list without notifying, so callers refresh the adapter that wraps this one.
 */
package com.Lornetor.view.settings.privacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.UserPrivacySetting;
import com.Lornetor.model_list.UserPrivacySettings;
import com.Lornetor.view.settings.privacy.item.ItemPrivacy;
import com.Lornetor.view.settings.privacy.item.ItemPrivacy_;

public
class PrivacySettingsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getCount returns zero before setItems is called.
     */
    private UserPrivacySettings mItems = new UserPrivacySettings();

    public PrivacySettingsAdapter(Context context) {
        mContext = context;
    }

    public void setItems(UserPrivacySettings items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserPrivacySetting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemPrivacy view = (ItemPrivacy)convertView;
        if (view == null) {
            view = ItemPrivacy_.build(mContext);
        }
        view.bind(getItem(position));
        return view;
    }
}
