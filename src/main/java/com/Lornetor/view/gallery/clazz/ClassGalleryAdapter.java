/*
 * Grid adapter for a class gallery. It shows the current photo list and, while loading is on, one
 * extra trailing cell that holds a loading indicator. Each photo cell is either a preview item or
 * a regular gallery item, chosen by the entry's ment type, and both get the image loader that the
 * constructor configures. Callers replace the list with setItems or toggle the loading cell, then
 * must call notifyDataSetChanged themselves.
 */
package com.Lornetor.view.gallery.clazz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.R;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.gallery.clazz.item.ItemGallery;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryListener;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryLoading;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryLoading_;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryPreview;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryPreview_;
import com.Lornetor.view.gallery.clazz.item.ItemGallery_;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ClassGalleryAdapter extends BaseAdapter {

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private Context mContext;

    private PhotoMents mItems = new PhotoMents();

    /**
     * Either 0 or 1; it is added to the item count, so the loading cell sits at position
     * mItems.size().
     */
    private int loading;

    private ItemGalleryListener mListener;

    public void setListener(ItemGalleryListener listener) {
        this.mListener = listener;
    }

    public void setItems(PhotoMents items) {
        this.mItems = items;
    }

    public ClassGalleryAdapter(Context context) {
        this.mContext = context;
        this.loading = 0;

        // Images are cached at about one grid cell's width. On a 1080 px wide screen with 3
        // columns, memorySize is 360, so images in memory are kept at most 360 by 360. The memory
        // cache is capped at 20 MB and the disk cache at 200 MB.
        int columns = mContext.getResources().getInteger(R.integer.photo_grid_item_columns);

        int memorySize = (ViewUtils.getDeviceWidth(mContext) / columns);

        ViewUtils.initImageLoader(mImageLoader, new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(memorySize, memorySize).diskCacheExtraOptions(memorySize, memorySize, null)
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024)).memoryCacheSize(20 * 1024 * 1024).diskCacheSize(200 * 1024 * 1024)
                .defaultDisplayImageOptions(ViewUtils.getGlobalImageOptions()).denyCacheImageMultipleSizesInMemory().build());
    }

    public void showLoading() {
        loading = 1;
    }

    public void hideLoading() {
        loading = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is used only for the trailing loading cell. Preview and regular photo cells share
        // type 0, which is why the item builders check the class of the recycled view.
        return mItems.size() == position ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // For example, 10 photos with loading shown give 11 cells, and the last one is the loading
        // cell.
        return mItems.size() + loading;
    }

    @Override
    public PhotoMent getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convView;

        if (mItems.size() == position) {
            convView = getLoadingView(convertView);
        } else {
            if (mItems.get(position).getMentType() == MentOp.MENT_PREVIEW) {
                convView = getGallayPreview(position, convertView);
            } else {
                convView = getGallayView(position, convertView);
            }
        }

        return convView;
    }

    private View getGallayPreview(int position, View v) {
        ItemGalleryPreview galleryPreview;

        // A recycled type-0 view may be a regular gallery item, so anything that is not a preview
        // is replaced by a newly built one.
        if (v instanceof ItemGalleryPreview) {
            galleryPreview = (ItemGalleryPreview) v;
        } else {
            galleryPreview = null;
        }

        if (galleryPreview == null) {
            galleryPreview = ItemGalleryPreview_.build(mContext);
        }

        galleryPreview.setImageLoader(mImageLoader);
        galleryPreview.resetHeight();
        galleryPreview.bind(mItems.get(position));

        return galleryPreview;
    }

    private View getGallayView(int position, View v) {
        ItemGallery gallery;

        if (v instanceof ItemGallery) {
            gallery = (ItemGallery) v;
        } else {
            gallery = null;
        }

        if (gallery == null) {
            gallery = ItemGallery_.build(mContext);
        }

        // Loader, listener and height are set again on every bind because the view may have been
        // recycled from another position; only regular items get the click listener.
        gallery.setImageLoader(mImageLoader);
        gallery.setListener(mListener);
        gallery.resetHeight();
        gallery.bind(getItem(position), position);

        return gallery;
    }

    private View getLoadingView(View v) {
        ItemGalleryLoading loading = (ItemGalleryLoading) v;

        if (v == null) {
            loading = ItemGalleryLoading_.build(mContext);
        }

        loading.resetHeight();

        return loading;
    }
}
