/*
 * Feeds the class menu list from a Mores collection, which starts empty, and draws each entry with
 * an ItemMore row. A row is reused when the list recycles it and is rebuilt only when none is
 * offered.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.More;
import com.Lornetor.model_list.Mores;
import com.Lornetor.view.profile.clazz.mores.item.ItemMore;
import com.Lornetor.view.profile.clazz.mores.item.ItemMore_;

public class ClassMoresAdapter extends BaseAdapter {
    private Context mContext;
    private Mores mItems;

    public ClassMoresAdapter(Context context) {
        mContext = context;

        mItems = new Mores();
    }

    /**
     * Only the reference is swapped and no change is signalled, so the caller must call
     * notifyDataSetChanged afterwards; the fragment's footer methods do this.
     */
    public void setItems(Mores items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public More getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast without a check, which holds because this adapter never builds
        // any other row type.
        ItemMore item = (ItemMore) convertView;

        if (item == null) {
            item = ItemMore_.build(mContext);
        }

        item.bind(getItem(position));

        return item;
    }
}
