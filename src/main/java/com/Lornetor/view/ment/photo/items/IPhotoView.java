/*
 * Callbacks a single photo page receives while a GIF is fetched and played, or when that fails.
 */
package com.Lornetor.view.ment.photo.items;

import com.Lornetor.model.Gif;

public interface IPhotoView {
    void startGif(String path);
    void showWarningNotConnectNetwork();
    void showWarningNotConnectWifi(Gif gif);
    void showNoCapacity();
    void showError(String description);
    void showLoading();
}
