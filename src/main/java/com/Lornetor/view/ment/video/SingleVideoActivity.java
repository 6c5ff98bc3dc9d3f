/*
 * Plays one Video through SingleVideoPresenter. loadViews gives the presenter this view and the
 * video extra and calls init. The presenter answers through this view with loading, progress,
 * warnings, errors, or start with a path to play. The Wi-Fi warning lets the user download anyway
 * or leave. The no-network warning can open the Wi-Fi settings, and on return openedSettings makes
 * onResume run init again. onDestroy stops the presenter before the activity is torn down.
 */
package com.Lornetor.view.ment.video;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.Lornetor.R;
import com.Lornetor.model.Video;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.ment.video.item.ProgressBar;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Plays the video of a post. It is downloaded into the video cache first, with a progress bar;
 * off Wi-Fi the user is asked before the download.
 */
@EActivity(R.layout.activity_single_video)
public class SingleVideoActivity extends BaseActivity implements SingleVideoView {

    @Extra("video")
    Video video;

    @Bean
    SingleVideoPresenter presenter;

    @ViewById(R.id.video)
    VideoView mVideo;

    @ViewById(R.id.loading_page)
    LinearLayout loading;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Set only when the no-network dialog opens the Wi-Fi settings. It is cleared at the next
     * onResume, so init reruns only once.
     */
    private boolean openedSettings;

    @Override
    public void loadViews() {
        super.loadViews();
        // The video extra must be present, because its name becomes the title.
        ActivityUtils.setNavigation(getSupportActionBar(), video.getName());

        presenter.setView(this);
        presenter.setModel(video);
        // init comes after setView and setModel, since the presenter's work needs both.
        presenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, but the flag is false then, so init is not called
        // twice.
        if (openedSettings) {
            openedSettings = false;
            presenter.init();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before super.onDestroy, so its work ends while the views still
        // exist.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Download progress arrives on the download thread.
     */
    @Override
    public void showStatus(final int progress, final int max) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bar takes its current width each time before drawing. Example: progress 25
                // of max 100 gives 0.25. A max of 0 or less gives 0, which avoids dividing by
                // zero.
                progressBar.setBarWidth(progressBar.getWidth());
                progressBar.show(max > 0 ? (float) progress / max : 0f);
            }
        });
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        // The bar's count is reset each time loading shows, including when init reruns after the
        // settings screen.
        progressBar.resetCount();
    }

    @Override
    public void start(String url) {
        loading.setVisibility(View.GONE);

        // A new controller is attached on each start and anchored to the video view.
        MediaController ctrl = new MediaController(this);
        ctrl.setAnchorView(mVideo);
        mVideo.setMediaController(ctrl);
        mVideo.setVideoPath(url);
        mVideo.start();
    }

    @Override
    public void showError(String message) {
        // The loading page is hidden before the base error display.
        loading.setVisibility(View.GONE);
        super.showError(message);
    }

    /**
     * Cancel closes the player; OK downloads over the mobile network.
     */
    @Override
    public void showWarningNotConnectWifi() {
        // cancelable(false) means back or a tap outside cannot dismiss the dialog, so the user
        // must choose to download or to leave.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.alert_charges_my_incur)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.download();
                    }
                })
                .negativeText(R.string.btn_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showWarningNotConnectNetwork() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.alert_device_internet_connection_problem)
                .positiveText(R.string.btn_settings)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The flag is set before leaving, so returning from the settings retries
                        // through onResume.
                        openedSettings = true;
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .negativeText(R.string.btn_ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showNoCapacity() {
        // Without enough storage the only choice is OK, which closes the player.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.alert_device_not_enough_memory)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }
}
