package com.Lornetor.view.ment.edit.content.attachment.photos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Photo;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.write.components.content.attachment.photos.item.ItemPhoto;
import com.Lornetor.view.ment.write.components.content.attachment.photos.item.ItemPhoto_;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Lists the photos already attached to a post being edited. They cannot be removed here, so rows
 * have no delete button and no listener; the write screen's AttachedPhotoAdapter adds both.
 */
public class EditAttachedPhotoAdapter extends BaseAdapter {

    protected Context mContext;
    protected Photos mItems;
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    public EditAttachedPhotoAdapter(Context context) {
        mContext = context;
        mItems = new Photos();

        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    /**
     * No change notification is sent, so callers refresh the list themselves.
     */
    public void setItems(Photos items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Photo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view must be an ItemPhoto built here, or this cast fails.
        ItemPhoto itemPhoto = (ItemPhoto) convertView;

        if (convertView == null) {
            itemPhoto = ItemPhoto_.build(mContext);
        }

        itemPhoto.setImageLoader(mImageLoader);
        itemPhoto.bind(getItem(position), false);
        return itemPhoto;
    }
}
