/*
 * Callbacks the gallery presenter drives: loading and refresh state, full list replacement,
 * starting a post with a file, and reporting a result.
 */
package com.Lornetor.view.gallery.clazz;

import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.view.defaults.RequestView;

public interface ClassGalleryView extends RequestView
{
    void showLoadMore();

    void stopRefresh();

    void notifyDataAllChanged(PhotoMents ments);

    void moveToWrite(String filePath);

    void putResult();
}
