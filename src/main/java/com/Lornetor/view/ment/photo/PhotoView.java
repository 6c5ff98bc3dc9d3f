/*
 * View contract for the photo screen. It extends OnlyPhotoView with loading states, drawing and
 * removing photo lists, a menu reload, and reporting put, delete or cancel results before
 * finishing.
 */
package com.Lornetor.view.ment.photo;

import com.Lornetor.model.Ment;
import com.Lornetor.model_list.PhotoMents;

public interface PhotoView extends OnlyPhotoView {
    void loadContent();
    void loadFinishContent();
    void loadErrorContent();

    @Override
    void showPhotos(PhotoMents photoMents);
    void drawContent(PhotoMents photoMents);
    void remove(PhotoMents photoMents, int position);

    void reloadOptionMenu();
    void screenHide();

    void setResultPut(Ment ment);
    void setResultDelete(Ment ment);
    void setResultCancel();
    void finish();
}
