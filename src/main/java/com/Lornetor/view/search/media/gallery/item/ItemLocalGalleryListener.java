/*
 * Callback for a tap on a gallery cell, given its model and view.
 */
package com.Lornetor.view.search.media.gallery.item;

import com.Lornetor.model.PhotoMent;

public interface ItemLocalGalleryListener {
	void onClickedGallery(PhotoMent photoMent, ItemLocalGallery itemLocalGallery);
}
