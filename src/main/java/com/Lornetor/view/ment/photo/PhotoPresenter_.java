/*
 * Wires a PhotoPresenter to a Context by fetching the local, post, album and photo services for
 * that context, storing the context, and then calling reset(). rebind() repeats this wiring for a
 * new context after unsubscribing.
 */
package com.Lornetor.view.ment.photo;

import android.content.Context;

import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.request_client.service.LocalService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService_;

public final class PhotoPresenter_
    extends PhotoPresenter
{

    private Context rootContext;

    private PhotoPresenter_(Context context) {
        rootContext = context;
        // The services and context are assigned before reset() so that reset() sees the fields for
        // the current context.
        init_();
    }

    public static PhotoPresenter_ getInstance_(Context context) {
        return new PhotoPresenter_(context);
    }

    private void init_() {
        localService = LocalService_.getInstance_(rootContext);
        postService = PostService_.getInstance_(rootContext);
        albumService = AlbumService_.getInstance_(rootContext);
        photoService = PhotoService_.getInstance_(rootContext);
        context = rootContext;
        reset();
    }

    public void rebind(Context context) {
        // Subscriptions are dropped before the services are replaced, so no work tied to the old
        // context keeps running once the new services are in place.
        unsubscribe();
        rootContext = context;
        init_();
    }

}
