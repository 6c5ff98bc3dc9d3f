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

    public void setItems(UserAccountSettings userAccountSettings) {
        this.mItems = userAccountSettings;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UserAccountSetting getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemAccountSetting item = (ItemAccountSetting) view;

        if (item == null)
            item = ItemAccountSetting_.build(mContext);

        item.bind(getItem(i));

        return item;
    }
}
