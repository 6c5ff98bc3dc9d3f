/*
 * List adapter that shows PhotoMents as ItemLocalGallery cells and gives every cell the same image
 * loader, the same listener and the single- or multi-select flag. It starts with an empty
 * PhotoMents, so getCount returns 0 until setItems replaces the list.
 */
package com.Lornetor.view.search.media.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.search.media.gallery.item.ItemLocalGallery;
import com.Lornetor.view.search.media.gallery.item.ItemLocalGalleryListener;
import com.Lornetor.view.search.media.gallery.item.ItemLocalGallery_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LocalGalleryAdapter extends BaseAdapter {

    private PhotoMents mItems;
    private Context mContext;
    private ImageLoader mImageLoader;
    private ItemLocalGalleryListener mListener;

    private boolean isMultiple;

    public LocalGalleryAdapter(Context context, boolean isMultiple) {
        mImageLoader = ImageLoader.getInstance();
        mItems = new PhotoMents();

        mContext = context;
        this.isMultiple = isMultiple;

        // The shared ImageLoader singleton is configured with this context through ViewUtils
        // before any cell uses it.
        ViewUtils.initImageLoader(context, mImageLoader);
    }

    public void setListener(ItemLocalGalleryListener listener) {
        mListener = listener;
    }

    public void setItems(PhotoMents items) {
        // The list is swapped without calling notifyDataSetChanged, so the caller must call it for
        // the list view to redraw.
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PhotoMent getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are assumed to be ItemLocalGallery cells. Every property is set again
        // below because a reused cell still holds the previous item's state.
        ItemLocalGallery view = (ItemLocalGallery)convertView;

        if (view == null) {
            view = ItemLocalGallery_.build(mContext);
        }

        view.setImageLoader(mImageLoader);
        view.setListener(mListener);
        view.bind(getItem(position), isMultiple);
        view.resetHeight();

        return view;
    }
}
