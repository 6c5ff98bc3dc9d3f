/*
 * Holds one page's IPhotoView and PhotoMent and drives GIF playback through the GifCache shared
 * manager. playGif turns the first photo into a Gif and starts GifCache with a handler that
 * forwards each outcome to the view. Starting and stopping a download also go to the shared
 * manager. setView and setModel must come before every other call, because each of them reads
 * mPhotoMent or calls mPhotoView.
 */
package com.Lornetor.view.ment.photo.items;

import android.app.Activity;

import com.Lornetor.R;
import com.Lornetor.model.Gif;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.cache.GifCache;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PhotoViewPresenter {

    private IPhotoView mPhotoView;
    private PhotoMent mPhotoMent;
    @RootContext
    Activity activity;

    public void setView(IPhotoView view) {
        this.mPhotoView = view;
    }

    public void setModel(PhotoMent photoMent) {
        this.mPhotoMent = photoMent;
    }

    /**
     * Non-GIF items need nothing further here; the still image is bound by the view itself.
     */
    public void init(){
        if( isGif() ){
            playGif();
        }
    }

    public boolean isGif() {
        return mPhotoMent.isGif();
    }

    public void startGifDownload(Gif gif) {
        GifCache.sharedManager()
                .download(gif);
    }

    /**
     * This acts on the single shared manager, so it stops whatever download that manager currently
     * holds, not one tied to this page.
     */
    public void stopDownloadingGif() {
        GifCache.sharedManager()
                .stopDownload();
    }

    public void playGif(){
        // Only the first photo of the item is used as the GIF source.
        final Gif gif = Gif.convert(mPhotoMent.getPhotos().get(0));
        GifCache.sharedManager()
                .init(activity, gif, new GifCache.Handler() {
                    @Override
                    public void play(String path) {
                        // Every handler callback goes straight to the view that was set last, so
                        // setView must not be skipped.
                        mPhotoView.startGif(path);
                    }

                    @Override
                    public void showWarningNotConnectNetwork() {
                        mPhotoView.showWarningNotConnectNetwork();
                    }

                    @Override
                    public void showWarningNotConnectWifi() {
                        // Passes the captured gif back, so that confirming the dialog downloads
                        // the same item through startGifDownload.
                        mPhotoView.showWarningNotConnectWifi(gif);
                    }

                    @Override
                    public void showLoading() {
                        mPhotoView.showLoading();
                    }

                    @Override
                    public void showNoCapacity() {
                        mPhotoView.showNoCapacity();
                    }

                    @Override
                    public void showError() {
                        // The message text is resolved through the activity, which depends on
                        // activity having been populated.
                        mPhotoView.showError(activity.getString(R.string.alert_server_connection_error));
                    }
                })
                .start();
    }

    public boolean isContainVideo(){
        return mPhotoMent.isContainVideo();
    }
}
