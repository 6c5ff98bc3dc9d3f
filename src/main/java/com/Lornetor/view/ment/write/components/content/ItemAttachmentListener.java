/*
 * Single callback contract for attachment items: file, photo and video item events, plus onSearch
 * for a URL and onDeleteUrl.
 */
package com.Lornetor.view.ment.write.components.content;

import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFileListener;
import com.Lornetor.view.ment.write.components.content.attachment.photos.item.ItemPhotoListener;
import com.Lornetor.view.ment.write.components.content.attachment.videos.item.ItemVideoListener;

public interface ItemAttachmentListener extends ItemFileListener, ItemPhotoListener, ItemVideoListener {

    void onSearch(String url);

    void onDeleteUrl();
}
