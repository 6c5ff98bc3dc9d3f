/*
 * Backs the class picker list: each row is an ItemSelect, built once and then reused through
 * convertView, and rebound on every getView with the shared image loader and the class at its
 * position. The list is swapped by reference in setItems without any change notice, so whoever
 * calls it must notify the adapter that wraps this one.
 */
package com.Lornetor.view.clazz.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.clazz.select.item.ItemSelect;
import com.Lornetor.view.clazz.select.item.ItemSelectListener;
import com.Lornetor.view.clazz.select.item.ItemSelect_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectAdapter extends BaseAdapter {

    protected Context mContext;

    /**
     * Shared singleton, set up once in the constructor through ViewUtils and handed to every row.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected Classes mItems = new Classes();
    protected ItemSelectListener mListener;

    public SelectAdapter(Context context) {
        mContext = context;
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * Only replaces the reference; no notifyDataSetChanged happens here, so SelectFragment
     * notifies its section adapter right after.
     */
    public void setItems(Classes items){
        mItems = items;
    }

    /**
     * Handed to every row the subclasses build, so a row tap reports its position.
     */
    public void setListener(ItemSelectListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Clazz getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled views coming from this method; a null convertView on first
        // display leads to a fresh build.
        ItemSelect item = (ItemSelect) convertView;

        if (null == item) {
            item = ItemSelect_.build(mContext);
        }

        // Loader and data are reapplied every time because a recycled row still shows the previous
        // class.
        item.setImageLoader(mImageLoader);
        item.bind(getItem(position));
        return item;
    }
}
