/*
 * Receives taps on a gallery cell, with its ment and grid position.
 */
package com.Lornetor.view.gallery.clazz.item;

import com.Lornetor.model.Ment;

public interface ItemGalleryListener {

    public void onClickedGallery(Ment ment, int position);
}
