/*
 * List adapter that turns a Videos collection into ItemVideo rows. It starts empty until setItems
 * replaces the list. It owns one image loader, set up through ViewUtils at construction, and
 * getView hands that loader, the row listener and the editable flag to each row.
 */
package com.Lornetor.view.ment.write.components.content.attachment.videos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Video;
import com.Lornetor.model_list.Videos;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.write.components.content.attachment.videos.item.ItemVideo;
import com.Lornetor.view.ment.write.components.content.attachment.videos.item.ItemVideoListener;
import com.Lornetor.view.ment.write.components.content.attachment.videos.item.ItemVideo_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AttachedVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty Videos, so getCount returns 0 before setItems is called. setItems stores
     * the caller's list by reference.
     */
    private Videos mItems;
    /**
     * Shared loader from ImageLoader.getInstance, configured in the constructor before any row is
     * built.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private ItemVideoListener mListener;
    private boolean editableVideo = true;

    public AttachedVideoAdapter(Context context) {
        mContext = context;
        mItems = new Videos();

        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    public void setItems (Videos items) {
        this.mItems = items;
    }

    public void setListener(ItemVideoListener listener) {
        this.mListener = listener;

    }

    /**
     * Sets the flag passed to each video row's bind; when it is true, ready rows show their delete
     * button.
     */
    public void setEditableAttachedPhoto(boolean editableVideo) {
        this.editableVideo = editableVideo;
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Video getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in place, and only a null convertView builds a fresh
        // ItemVideo_.
        ItemVideo itemAttachVideo = (ItemVideo) convertView;

        if (convertView == null) {
            itemAttachVideo = ItemVideo_.build(mContext);
        }

        itemAttachVideo.setImageLoader(mImageLoader);
        itemAttachVideo.setListener(mListener);
        itemAttachVideo.bind(getItem(position), editableVideo);
        return itemAttachVideo;

    }
}
