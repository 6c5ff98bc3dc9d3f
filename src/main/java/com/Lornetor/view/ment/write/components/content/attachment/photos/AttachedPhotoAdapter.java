/*
 * List adapter that shows attached photos as ItemPhoto rows, using the data, context and image
 * loader inherited from its parent adapter. The caller sets one listener and an editable flag on
 * the adapter. getView pushes both, along with the loader, into each row it returns, so a change
 * takes effect on rows bound afterwards.
 */
package com.Lornetor.view.ment.write.components.content.attachment.photos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.view.ment.edit.content.attachment.photos.EditAttachedPhotoAdapter;
import com.Lornetor.view.ment.write.components.content.attachment.photos.item.ItemPhoto;
import com.Lornetor.view.ment.write.components.content.attachment.photos.item.ItemPhotoListener;
import com.Lornetor.view.ment.write.components.content.attachment.photos.item.ItemPhoto_;

public class AttachedPhotoAdapter extends EditAttachedPhotoAdapter {

    private ItemPhotoListener mListener;
    /**
     * Starts true, so rows show their delete button until setEditableAttachedPhoto(false) is
     * called.
     */
    private boolean editablePhoto = true;

    public AttachedPhotoAdapter(Context context) {
        super(context);
    }

    public void setListener(ItemPhotoListener listener) {
        this.mListener = listener;

    }

    public void setEditableAttachedPhoto(boolean editablePhoto) {
        this.editablePhoto = editablePhoto;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in place, and only a null convertView leads to building a new
        // row, so the cast relies on every passed-back view having come from this method.
        ItemPhoto itemAttachPhoto = (ItemPhoto) convertView;

        if (convertView == null) {
            itemAttachPhoto = ItemPhoto_.build(mContext);
        }

        // Loader and listener are set on every call, not only when the row is built, so a recycled
        // row always carries the adapter's current ones.
        itemAttachPhoto.setImageLoader(mImageLoader);
        itemAttachPhoto.setListener(mListener);
        itemAttachPhoto.bind(getItem(position), editablePhoto);
        return itemAttachPhoto;
    }
}
