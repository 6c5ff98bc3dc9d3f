/*
 * Keeps the selection and the remaining photo quota for the gallery and turns them into results.
 * The view, folder and quota are set first. loadPhotos then reads the folder through the local
 * service and pushes the folder's full list to the view. Each select or deselect updates the
 * selection, shows the new count and moves the quota by one. submitResult and startWrite pack the
 * selection as JSON under "photos" and end the screen.
 */
package com.Lornetor.view.search.media.gallery;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Folder;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.service.LocalService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class LocalGalleryPresenter {
    @RootContext Context context;
    @Bean        LocalService localService;

    private Folder mFolder;
    private PhotoMents mSelectedPhotos;

    private LocalGalleryView mLocalGalleryView;
    private int mAvailablePhotoSize;

    private CompositeSubscription subscriptions;

    @AfterInject
    void initialize() {
        mSelectedPhotos = new PhotoMents();

        // Existing subscriptions are cancelled before a new set is made, since initialize runs
        // again whenever the presenter is rebound.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
    }

    void release() {
        subscriptions.unsubscribe();
    }

    void setView(LocalGalleryView localGalleryView) {
        mLocalGalleryView = localGalleryView;
    }

    void setFolder(Folder folder) {
        mFolder = folder;
    }

    void setAvailablePhotoLimit(int availablePhotoSize) {
        mAvailablePhotoSize = availablePhotoSize;
    }

    void loadPhotos() {
        // setFolder must be called first because the folder path is read here; the subscription is
        // kept so that release can cancel it.
        subscriptions.add(
            RequestUtils.apply(localService.loadLocalPhotos(
                    new WeakReference<Context>(context), mFolder.getFolderPath()))
                    .subscribe(
                            new Action1<PhotoMents>() {
                                @Override
                                public void call(PhotoMents photoMents) {
                                    handlePhotos(photoMents);
                                }

                                public void handlePhotos(PhotoMents photoMents) {
                                    // Loaded photos are appended to the folder's own list, and
                                    // that whole list, not just the new batch, is handed to the
                                    // view.
                                    mFolder.getPhotoMents().addAll(photoMents);

                                    mLocalGalleryView.notifyDataAllChanged(mFolder.getPhotoMents());
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                // loading errors are ignored
                                public void handleError(Throwable throwable) {

                                }
                            }
                    )
        );
    }

    void selectPhoto(PhotoMent photoMent) {
        mSelectedPhotos.add(photoMent);

        mLocalGalleryView.showUploadTitle(mSelectedPhotos.size());

        // The quota drops by one per selection and rises by one per deselection: with a limit of
        // 2, two selections bring it to 0 and canSelectMore turns false, and one deselection
        // brings it back to 1.
        setAvailablePhotoSize(-1);
    }

    void deselectPhoto(PhotoMent photoMent) {
        mSelectedPhotos.remove(photoMent);

        mLocalGalleryView.showUploadTitle(mSelectedPhotos.size());

        setAvailablePhotoSize(1);
    }

    void submitResult() {
        Intent resultData = new Intent();
        // The caller reads the selection as JSON from the "photos" extra.
        resultData.putExtra("photos", mSelectedPhotos.toPhotos().toJson());

        mLocalGalleryView.setResult(resultData);
        mLocalGalleryView.finish();
    }

    void startWrite(FixedWriteActivity.ShowType showType, Serializable model, String albumId) {
        Intent intent = new Intent(context, FixedWriteActivity_.class);
        intent.putExtra("photos", mSelectedPhotos.toPhotos().toJson());
        intent.putExtra("type", showType);
        intent.putExtra("id", albumId);

        // The model goes under "clazz" for class photos and under "user" for every other show
        // type.
        if (showType == FixedWriteActivity.ShowType.CLASS_PHOTO) {
            intent.putExtra("clazz", model);
        } else {
            intent.putExtra("user", model);
        }

        mLocalGalleryView.moveToWrite(intent);
        mLocalGalleryView.finish();
    }

    private void setAvailablePhotoSize(int changeValue) {
        mAvailablePhotoSize += changeValue;
    }

    boolean canSelectMore() {
        return mAvailablePhotoSize != 0;
    }

}
