/*
 * Adapts a Classes list into ItemClass rows, each sharing one ImageLoader; the classes fragment
 * wraps it in a section adapter.
 */
package com.Lornetor.view.profile.user.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.profile.user.classes.item.ItemClass;
import com.Lornetor.view.profile.user.classes.item.ItemClass_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserClassesAdapter extends BaseAdapter {

    private Context             mContext;
    private ImageLoader         mImageLoader;
    private Classes mItems;

    /**
     * Starts with an empty list, so getCount is 0 until setItems.
     */
    public UserClassesAdapter(Context context) {
        mItems = new Classes();
        mImageLoader = ImageLoader.getInstance();
        mContext = context;
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * Swaps the list reference without notifying; callers must notify whichever adapter the
     * ListView actually holds.
     */
    public void setItems(Classes items) {
        mItems = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as an ItemClass and one is built only when none is offered;
        // every row is rebound, so no stale data survives reuse.
        ItemClass item = (ItemClass) convertView;
        if (convertView == null) item = ItemClass_.build(mContext);

        item.setImageLoader(mImageLoader);
        item.bind(getItem(position));

        return item;
    }
}
