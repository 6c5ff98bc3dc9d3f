/*
 * Supplies one ItemMyBox row per entry of a Myboxes list to a ListView, reusing recycled rows and
 * rebinding each one to the entry at its position.
 */
package com.Lornetor.view.mybox.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Mybox;
import com.Lornetor.model_list.Myboxes;
import com.Lornetor.view.mybox.classes.item.ItemMyBox;
import com.Lornetor.view.mybox.classes.item.ItemMyBox_;

public class MyboxAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns zero before setItems is first called.
     */
    private Myboxes mItems = new Myboxes();
    private Context mContext;

    public MyboxAdapter(Context context) {
        mContext = context;
    }

    public void setItems(Myboxes mItems) {
        // Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Mybox getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemMyBox itemView = (ItemMyBox) view;
        if (itemView == null)
            itemView = ItemMyBox_.build(mContext);

        final Mybox item = getItem(position);

        itemView.bind(item);

        return itemView;
    }
}
