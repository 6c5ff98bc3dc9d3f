/*
 * List adapter that shows Tings rows as one of two item views, with one ImageLoader and one
 * listener shared by all rows. getView picks the row kind from isTing, while getItemViewType uses
 * getViewType, and recycled views are cast to the kind getView expects.
 */
package com.Lornetor.view.ting.clazz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Ting;
import com.Lornetor.model_list.Tings;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ting.clazz.item.ItemBasicTing;
import com.Lornetor.view.ting.clazz.item.ItemBasicTing_;
import com.Lornetor.view.ting.clazz.item.ItemTing;
import com.Lornetor.view.ting.clazz.item.ItemTingListener;
import com.Lornetor.view.ting.clazz.item.ItemTing_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassTingsAdapter extends BaseAdapter {
    private Context mContext;
    private Tings mItems;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private ItemTingListener mListener;

    public enum TingType {
        TING, BASIC_TING
    }

    public ClassTingsAdapter(Context context) {
        mContext = context;
        // Starts empty, so getCount is 0 until setItems is called.
        mItems = new Tings();

        // The shared ImageLoader is set up once here and handed to each bound row.
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    public void setListener(ItemTingListener listener) {
        mListener = listener;
    }

    public void setItems(Tings items) {
        // Replaces the backing list reference; the adapter does not call notifyDataSetChanged
        // itself.
        mItems = items;
    }

    @Override
    public int getViewTypeCount() {
        return TingType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType().ordinal();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Ting getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (!getItem(position).isTing()) {
            view = getTingView(position, convertView);
        } else {
            // The cast relies on the list recycling only views of the type reported by
            // getItemViewType, so each item's getViewType must agree with its isTing result.
            ItemBasicTing itemBasicTing = (ItemBasicTing) convertView;

            if (convertView == null) {
                itemBasicTing = ItemBasicTing_.build(mContext);
            }

            // The listener and loader are set on every bind, so a recycled row picks up the
            // current listener.
            itemBasicTing.setListener(mListener);
            itemBasicTing.setImageLoader(mImageLoader);
            itemBasicTing.bind(getItem(position));
            view = itemBasicTing;
        }

        return view;
    }

    public View getTingView(int position, View convertView) {
        ItemTing itemTing = (ItemTing) convertView;

        if (convertView == null) {
            itemTing = ItemTing_.build(mContext);
        }

        itemTing.setListener(mListener);
        itemTing.setImageLoader(mImageLoader);
        itemTing.bind(getItem(position));

        return itemTing;
    }
}
