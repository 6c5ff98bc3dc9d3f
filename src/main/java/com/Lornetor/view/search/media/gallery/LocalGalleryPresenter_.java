/*
 * Creates presenter instances and fills in their context and local service before running
 * initialize, so a new or rebound presenter starts with an empty selection and fresh
 * subscriptions.
 */
package com.Lornetor.view.search.media.gallery;

import android.content.Context;

import com.Lornetor.request_client.service.LocalService_;

public final class LocalGalleryPresenter_
    extends LocalGalleryPresenter
{
    private Context appContext;

    private LocalGalleryPresenter_(Context context) {
        this.appContext = context;
        initDependencies();
    }

    public static LocalGalleryPresenter_ getInstance_(Context context) {
        return new LocalGalleryPresenter_(context);
    }

    private void initDependencies() {
        localService = LocalService_.getInstance_(appContext);
        context = appContext;
        initialize();
    }

    /**
     * Rebinding repeats the whole setup, so it also clears the current selection.
     */
    public void rebind(Context context) {
        this.appContext = context;
        initDependencies();
    }
}
