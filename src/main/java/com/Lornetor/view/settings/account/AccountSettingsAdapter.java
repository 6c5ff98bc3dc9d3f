/*
 * Backs the account settings ListView with a UserAccountSettings list, one ItemAccountSetting row
 * per entry, reusing a row the ListView hands back when it offers one. setItems only swaps the
 * list, so the owner must then call notifyDataSetChanged for the rows to redraw, as
 * AccountSettingsFragment does.
 */
package com.Lornetor.view.settings.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.UserAccountSetting;
import com.Lornetor.model_list.UserAccountSettings;
import com.Lornetor.view.settings.account.item.ItemAccountSetting;
import com.Lornetor.view.settings.account.item.ItemAccountSetting_;

/**
 * One ItemAccountSetting row per account setting; empty until setItems is called.
 */
public class AccountSettingsAdapter extends BaseAdapter {
    private final Context mContext;
    private UserAccountSettings mItems;

    public AccountSettingsAdapter(Context context) {
        mContext = context;
        mItems = new UserAccountSettings();
    }

    /**
     * Stores the reference without notifying; a null list would make getCount throw.
     */
    public void setItems(UserAccountSettings userAccountSettings) {
        this.mItems = userAccountSettings;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserAccountSetting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The cast holds because every row this adapter builds is an ItemAccountSetting.
        ItemAccountSetting item = (ItemAccountSetting) view;

        if (item == null)
            item = ItemAccountSetting_.build(mContext);

        item.bind(getItem(position));

        return item;
    }
}
