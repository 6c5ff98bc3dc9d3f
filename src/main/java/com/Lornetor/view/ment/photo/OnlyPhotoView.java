/*
 * Callbacks that OnlyPhotoPresenter uses to drive a screen through loading, showing photos and
 * showing errors.
 */
package com.Lornetor.view.ment.photo;

import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.view.defaults.RefreshView;

public interface OnlyPhotoView extends RefreshView {

    void showPhotos(PhotoMents mPhotoMents);

    void showLoading();

    void hideLoading();

    void showError(String error);
}
