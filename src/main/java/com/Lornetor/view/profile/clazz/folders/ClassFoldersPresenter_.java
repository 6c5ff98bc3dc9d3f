/*
 * Builds a ClassFoldersPresenter for a Context. init_ gets AlbumService and ClassService instances
 * for that context, stores it as the injected context and runs initFolders. rebind cancels all
 * pending requests and then repeats that setup with the new context, which also gives a fresh
 * folder list and subscription container.
 */
package com.Lornetor.view.profile.clazz.folders;

import android.content.Context;

import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.request_client.service.ClassService_;

public final class ClassFoldersPresenter_ extends ClassFoldersPresenter {
    private Context context_;

    private ClassFoldersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassFoldersPresenter_ getInstance_(Context context) {
        return new ClassFoldersPresenter_(context);
    }

    private void init_() {
        albumService = AlbumService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        initFolders();
    }

    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }
}
