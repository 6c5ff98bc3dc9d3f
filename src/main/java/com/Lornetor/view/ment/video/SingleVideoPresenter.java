package com.Lornetor.view.ment.video;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.Video;
import com.Lornetor.utils.cache.VideoCache;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Plays a posted video from the video cache: a cached copy plays at once, otherwise it is
 * downloaded first (after the Wi-Fi and capacity checks of VideoCache).
 */
@EBean
public class SingleVideoPresenter implements VideoCache.Handler {

    @RootContext
    Context context;

    private SingleVideoView mView;
    private Video mVideo;

    public void setView(SingleVideoView view) {
        mView = view;
    }

    public void setModel(Video video) {
        mVideo = video;
    }

    public void init() {
        VideoCache.sharedManager().init(context, mVideo, this).start();
    }

    /**
     * Downloads although the device is not on Wi-Fi, once the user agreed.
     */
    public void download() {
        VideoCache.sharedManager().download();
    }

    public void stop() {
        VideoCache.sharedManager().stopDownload();
    }

    @Override
    public void showLoading() {
        mView.showLoading();
    }

    @Override
    public void showProgressBar(int progress, int max) {
        mView.showStatus(progress, max);
    }

    @Override
    public void play(String fileName, boolean isExist) {
        mView.start(fileName);
    }

    @Override
    public void showError(int serverCode) {
        mView.showError(context.getString(R.string.alert_server_connection_error));
    }

    @Override
    public void showNoCapacity() {
        mView.showNoCapacity();
    }

    @Override
    public void showWarningNotConnectWifi() {
        mView.showWarningNotConnectWifi();
    }

    @Override
    public void showWarningNotConnectNetwork() {
        mView.showWarningNotConnectNetwork();
    }
}
