/*
 * Screen callbacks the gallery presenter needs on top of the base request view ones.
 */
package com.Lornetor.view.gallery.user;

import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.view.defaults.RequestView;

public interface UserGalleryView extends RequestView {
    void notifyDataAllChanged(PhotoMents photoMents);

    void showLoadMore();

    void stopRefresh();

    void putResult();
}
