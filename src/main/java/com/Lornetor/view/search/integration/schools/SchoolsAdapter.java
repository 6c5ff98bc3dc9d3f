/*
 * Supplies school rows to a ListView from a Schools collection. It starts with an empty
 * collection, so the count is zero until setItems is called. Each row is an ItemSchool view: a
 * recycled one is reused if the list offers it, otherwise a new one is built. Either way the
 * school at that position is bound into it.
 */
package com.Lornetor.view.search.integration.schools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.School;
import com.Lornetor.model_list.Schools;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.search.integration.schools.item.ItemSchool;
import com.Lornetor.view.search.integration.schools.item.ItemSchool_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SchoolsAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader mImageLoader;

    private Schools mItems;

    public SchoolsAdapter(Context context) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();

        mItems = new Schools();

        // The shared image loader is set up once, when the adapter is created, with the context
        // passed in.
        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * This swaps the whole collection reference without refreshing the list. Callers must follow
     * it with notifyDataSetChanged, as the fragment does.
     */
    public void setItems(Schools items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public School getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSchool view;

        // A non-null convertView is cast straight to ItemSchool. This relies on the list recycling
        // only views that this adapter created.
        if(convertView == null) {
            view = ItemSchool_.build(mContext);
        } else {
            view = (ItemSchool)convertView;
        }

        view.bind(getItem(position));

        return view;
    }

}
