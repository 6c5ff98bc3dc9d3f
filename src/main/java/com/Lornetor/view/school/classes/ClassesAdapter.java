/*
 * Supplies class rows to a list: it holds a Classes collection, builds or reuses an ItemClass row
 * for each position, gives the row the shared click listener and binds the matching Clazz. The
 * fragment wraps this adapter in a section adapter and swaps its data through setItems.
 */
package com.Lornetor.view.school.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.school.classes.item.ItemClass;
import com.Lornetor.view.school.classes.item.ItemClassListener;
import com.Lornetor.view.school.classes.item.ItemClass_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassesAdapter extends BaseAdapter {
    private Context mContext;
    private Classes mItems;
    private ImageLoader mImageLoader;
    private ItemClassListener mListener;

    /**
     * Starts with an empty collection, so getCount returns 0 before setItems is first called. It
     * also configures the image loader singleton with this context.
     */
    public ClassesAdapter(Context context) {
        this.mImageLoader = ImageLoader.getInstance();
        this.mContext = context;
        this.mItems = new Classes();
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    public void setListener(ItemClassListener listener) {
        this.mListener = listener;
    }

    /**
     * Only replaces the reference and does not notify. Callers must notify whichever adapter wraps
     * this one. Items must be non-null because getCount calls size on them.
     */
    public void setItems(Classes items) {
        this.mItems = items;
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
        // The position doubles as the id, so ids do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled view is cast to ItemClass. The listener is set again every time because a
        // reused row may have been bound to another item before.
        ItemClass itemClass = (ItemClass) convertView;

        if (convertView == null) {
            itemClass = ItemClass_.build(mContext);
        }

        itemClass.setListener(mListener);
        itemClass.bind(getItem(position));

        return itemClass;
    }
}
