/*
 * Contract for a paged photo viewer. It extends the single-photo view with drawing a ment's
 * content, hiding and showing the screen chrome, loading states and reporting a modified, deleted
 * or cancelled Ment.
 */
package com.Lornetor.view.ment.photo;

import com.Lornetor.model.Ment;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.view.search.media.single.ISinglePhotoView;

public interface IPhotoView extends ISinglePhotoView {
    void invalidateOptionsMenu();
    void drawContent(PhotoMents ments);
    void showPhotos(PhotoMents ments);
    /**
     * The pos variant sets the current index before the photos are shown.
     */
    void showPhotos(PhotoMents ments, int pos);
    void setOnPageChangeListener();

    void screenHide();
    void screenShow();

    void loadContent();
    void loadFinishContent();
    void loadErrorContent();

    void setResultPut(Ment ment);
    void setResultDelete(Ment ment);
    void setResultCancel();

    void showError(String message);
}
