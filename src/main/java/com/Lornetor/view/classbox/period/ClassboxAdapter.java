/*
 * List adapter that shows a ClassStorages collection as one ItemClassbox row per entry, using the
 * position as the row id.
 */
package com.Lornetor.view.classbox.period;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.ClassStorage;
import com.Lornetor.model_list.ClassStorages;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.classbox.period.item.ItemClassbox;
import com.Lornetor.view.classbox.period.item.ItemClassbox_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassboxAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * One ImageLoader instance is initialised once in the constructor and handed to every row in
     * getView.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private ClassStorages mItems = new ClassStorages();

    public ClassboxAdapter(Context context) {
        mContext = context;

        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * Replaces the list without notifying; the caller must trigger a refresh, as the fragment does
     * through its section adapter.
     */
    public void setItems(ClassStorages items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ClassStorage getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view is an ItemClassbox; a new row is built only when there is none
        // to reuse.
        ItemClassbox itemView = (ItemClassbox) convertView;

        if (convertView == null) {
            itemView = ItemClassbox_.build(mContext);
        }

        itemView.setImageLoader(mImageLoader);
        itemView.bind(getItem(position));

        return itemView;
    }
}
