/*
 * Concrete presenter that sets the context and AlbumService by hand and then runs initPresenter;
 * rebind cancels pending requests and repeats that setup for a new context, which also empties
 * both lists.
 */
package com.Lornetor.view.gallery.user;

import android.content.Context;

import com.Lornetor.request_client.service.AlbumService_;

public final class UserGalleryPresenter_
        extends UserGalleryPresenter
{

    private Context rootContext;

    private UserGalleryPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static UserGalleryPresenter_ getInstance_(Context context) {
        return new UserGalleryPresenter_(context);
    }

    private void init_() {
        albumService = AlbumService_.getInstance_(rootContext);
        context = rootContext;
        initPresenter();
    }

    public void rebind(Context context) {
        unsubscribe();
        rootContext = context;
        init_();
    }

}
