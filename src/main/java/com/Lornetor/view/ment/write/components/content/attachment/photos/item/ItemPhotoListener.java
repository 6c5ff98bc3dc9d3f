/*
 * Callback for a photo row: delete-button taps and image taps, each passing the bound photo.
 */
package com.Lornetor.view.ment.write.components.content.attachment.photos.item;

import com.Lornetor.model.Photo;

public interface ItemPhotoListener {

    void onDelete(Photo photo);
    void onSelect(Photo photo);

}
