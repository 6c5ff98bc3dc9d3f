/*
 * List adapter that turns a Pushes collection into ItemNotification rows, sharing one ImageLoader
 * across all of them. It starts with an empty collection, and setItems swaps in a new one. Row ids
 * are just positions. getView reuses a recycled row when one is given, otherwise builds a new one,
 * then attaches the loader and binds the notification at that position.
 */
package com.Lornetor.view.notifications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Notification;
import com.Lornetor.model_list.Pushes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.notifications.item.ItemNotification;
import com.Lornetor.view.notifications.item.ItemNotification_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotificationsAdapter extends BaseAdapter {

    private Context mContext;
    private Pushes mItems;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * ----------------
     * 생성자
     * ----------------
     *
     */
    public NotificationsAdapter(Context context) {
        mContext = context;
        mItems = new Pushes();

        // The shared loader is set up once, here, for every row this adapter produces.
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * ----------------
     * Public
     * ----------------
     *
     */
    public void setItems(Pushes items) {
        // Only the reference is replaced and the adapter does not call notifyDataSetChanged. A
        // null argument makes the next getCount throw.
        mItems = items;
    }

    /**
     * ----------------
     * Override - BaseAdapter
     * ----------------
     *
     */
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Notification getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the same notification can get a different id after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled row came from this adapter; any other view type throws
        // ClassCastException.
        ItemNotification itemView = (ItemNotification) convertView;

        if (convertView == null)
            itemView = ItemNotification_.build(mContext);

        // The loader is set on every call, on recycled rows as well as new ones, before binding.
        itemView.setImageLoader(mImageLoader);
        itemView.bind(getItem(position));

        return itemView;
    }
}
