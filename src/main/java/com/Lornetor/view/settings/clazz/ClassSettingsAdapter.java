/*
 * Supplies the rows of the class-settings list, picking a row widget from each ClassSetting's view
 * type. Type 1 gives ItemNotification, 2 ItemPostingRights, 3 ItemCapacity and 4 ItemEditProfile;
 * any other type gives the generic ItemClassSetting. Items start as an empty ClassSettings, and
 * setItems swaps the whole list. The shared listener goes to the generic, posting-rights and
 * capacity rows, and the open-class flag goes only to generic rows.
 */
package com.Lornetor.view.settings.clazz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.ClassSetting;
import com.Lornetor.model_list.ClassSettings;
import com.Lornetor.view.settings.clazz.item.ItemCapacity;
import com.Lornetor.view.settings.clazz.item.ItemCapacity_;
import com.Lornetor.view.settings.clazz.item.ItemClassSetting;
import com.Lornetor.view.settings.clazz.item.ItemClassSettingListener;
import com.Lornetor.view.settings.clazz.item.ItemClassSetting_;
import com.Lornetor.view.settings.clazz.item.ItemEditProfile;
import com.Lornetor.view.settings.clazz.item.ItemEditProfile_;
import com.Lornetor.view.settings.clazz.item.ItemNotification;
import com.Lornetor.view.settings.clazz.item.ItemNotification_;
import com.Lornetor.view.settings.clazz.item.ItemPostingRights;
import com.Lornetor.view.settings.clazz.item.ItemPostingRights_;

public class ClassSettingsAdapter extends BaseAdapter {

    private Context mContext;
    private ClassSettings mItems;
    private ItemClassSettingListener mListener;
    /**
     * Fixed at construction and handed to every generic row on bind.
     */
    private final boolean mIsOpenClass;

    public ClassSettingsAdapter(Context context, boolean isOpenClass) {
        mContext = context;
        mItems = new ClassSettings();
        mIsOpenClass = isOpenClass;
    }

    public void setListener(ItemClassSettingListener listener) {
        mListener = listener;
    }

    public void setItems(ClassSettings items) {
        // Only the reference changes and nothing is notified here; the fragment calls
        // notifyDataSetChanged on the wrapping section adapter after calling this.
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, which has to fall between 0 and 4 to fit getViewTypeCount.
        return mItems.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Five types cover the four special rows plus the generic one. ListView recycles a view
        // only into a row of the same type, which is what lets getView cast a recycled view to
        // that type's widget class.
        return 5;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ClassSetting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item after setItems.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Each branch reuses the recycled view when one is passed in, builds a new widget only
        // when it is null, and then binds the item at this position.
        if (getItemViewType(position) == 1)
            view = getCheckedView(position, view);
        else if (getItemViewType(position) == 2)
            view = getPostingRights(position, view);
        else if (getItemViewType(position) == 3)
            view = getCapacityView(position, view);
        else if (getItemViewType(position) == 4)
            view = getEditProfileView(position, view);
        else {
            // Every type outside 1 to 4, including 0, lands in this generic branch.
            ItemClassSetting itemClassSetting = (ItemClassSetting) view;

            if (view == null) {
                itemClassSetting = ItemClassSetting_.build(mContext);
            }

            itemClassSetting.setListener(mListener);
            itemClassSetting.bind(getItem(position), mIsOpenClass);

            view = itemClassSetting;
        }

        return view;
    }

    public View getCheckedView(int position, View view) {
        ItemNotification itemNotification = (ItemNotification) view;

        if (view == null) {
            itemNotification = ItemNotification_.build(mContext);
        }

        // Notification rows get no listener, unlike the posting-rights and capacity rows.
        itemNotification.bind(getItem(position));
        return itemNotification;
    }

    public View getPostingRights(int position, View view) {
        ItemPostingRights itemPostingRights = (ItemPostingRights) view;

        if (view == null) {
            itemPostingRights = ItemPostingRights_.build(mContext);
        }

        itemPostingRights.setListener(mListener);
        itemPostingRights.bind(getItem(position));
        return itemPostingRights;
    }

    public View getCapacityView(int position, View view) {
        ItemCapacity itemCapacity = (ItemCapacity) view;

        if (view == null) {
            itemCapacity = ItemCapacity_.build(mContext);
        }

        itemCapacity.setListener(mListener);
        itemCapacity.bind(getItem(position));
        return itemCapacity;
    }

    public View getEditProfileView(int position, View view) {
        ItemEditProfile itemEditProfile = (ItemEditProfile) view;

        if (view == null) {
            itemEditProfile = ItemEditProfile_.build(mContext);
        }

        // Edit-profile rows also get no listener; the fragment handles their EDIT_PROFILE tag
        // through its list item-click listener.
        itemEditProfile.bind(getItem(position));
        return itemEditProfile;
    }
}
