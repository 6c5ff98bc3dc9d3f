/*
 * Creates a ClassGalleryPresenter for a context. getInstance_ always constructs a new instance,
 * and init_ assigns the album and video services and the context before running initialize. rebind
 * first cancels the current requests, then repeats that wiring with the new context.
 */
package com.Lornetor.view.gallery.clazz;

import android.content.Context;

import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.request_client.service.VideoService_;

public final class ClassGalleryPresenter_
    extends ClassGalleryPresenter
{
    private Context context_;

    private ClassGalleryPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassGalleryPresenter_ getInstance_(Context context) {
        return new ClassGalleryPresenter_(context);
    }

    private void init_() {
        albumService = AlbumService_.getInstance_(context_);
        videoService = VideoService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
