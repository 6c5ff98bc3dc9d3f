/*
 * Shows one PhotoMent in a SinglePhotoView and acts as the IPhotoView of its PhotoViewPresenter.
 * Once the views are bound, loadViews gives the presenter this view and the model, binds the image
 * URL, and then lets the presenter start GIF playback. The presenter answers through the
 * IPhotoView callbacks: the fragment shows a loading indicator, plays the GIF, or opens a dialog.
 * The Wi-Fi warning leads through a storage permission request to presenter.startGifDownload. A
 * host can toggle playback with checkAndPlayGif and checkAndStopGif, and onDestroy releases the
 * image, the download, the playback and the permission request.
 */
package com.Lornetor.view.ment.photo.items;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Gif;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.view.defaults.BaseFragment;
import com.Lornetor.view.ment.photo.items.content.PhotoViewListener;
import com.Lornetor.view.ment.photo.items.content.SinglePhotoView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EFragment(R.layout.fragment_photo_view)
public class PhotoViewFragment extends BaseFragment implements IPhotoView {

    /**
     * Forwarded to photoView only inside loadViews.
     */
    private PhotoViewListener mListener;

    /**
     * Stays null until the user confirms the Wi-Fi warning dialog.
     */
    private Subscription permissionSubscription;

    @ViewById(R.id.photo)
    SinglePhotoView photoView;

    @FragmentArg
    PhotoMent photoMent;

    @Bean
    PhotoViewPresenter presenter;

    /**
     * This must be called before loadViews runs, because the listener reaches photoView only
     * there; later calls never reach the view.
     */
    public void setListener(PhotoViewListener listener){
        mListener = listener;
    }

    @AfterViews
    public void loadViews(){
        // The view and model must be set first, because isContainVideo and init read the model and
        // init may call back into this view.
        presenter.setView(this);
        presenter.setModel(photoMent);

        photoView.setListener(mListener);
        photoView.setVideoType(presenter.isContainVideo());
        photoView.bind(photoMent.getImageUrl());

        // Runs last so that any callback it triggers, such as startGif or showLoading, finds
        // photoView already bound and configured.
        presenter.init();
    }

    @Override
    public void onDestroy(){
        // The image is recycled and the download and playback are stopped before super.onDestroy,
        // while photoView and the presenter are still reachable.
        photoView.recycleImage();

        presenter.stopDownloadingGif();
        photoView.stopGif();
        // Null unless the Wi-Fi dialog was confirmed, so a page that never asked for permission
        // skips this step.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * Does nothing for a non-GIF item, so a host may call it on any page.
     */
    public void checkAndPlayGif(){
        if( presenter.isGif() ){
            presenter.playGif();
        }
    }

    /**
     * Both the download and the on-screen playback are stopped, while the loaded still image is
     * kept.
     */
    public void checkAndStopGif(){
        if( presenter.isGif() ){
            presenter.stopDownloadingGif();
            photoView.stopGif();
        }
    }

    @Override
    public void startGif(String gifUrl) {
        // Hides the indicator that showLoading turned on, right before playback starts.
        photoView.setVisibleLoadingView(View.GONE);
        photoView.startGif(gifUrl);
    }

    @Override
    public void showWarningNotConnectWifi(final Gif gif) {
        // The dialog cannot be dismissed by tapping outside it. OK goes on to the permission check
        // and the download of this gif; Cancel only closes the dialog, so nothing is downloaded.
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(R.string.alert_charges_my_incur)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        checkDownloadPermission(gif);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkDownloadPermission(final Gif gif) {
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // The download starts only if write access to external storage is granted;
                        // otherwise a denial dialog is shown and the GIF is not fetched.
                        if (granted) {
                            presenter.startGifDownload(gif);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    @Override
    public void showWarningNotConnectNetwork() {
        // The Settings button opens the Wi-Fi settings and leaves the screen open; OK closes the
        // hosting activity.
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(R.string.alert_device_internet_connection_problem)
                .positiveText(R.string.btn_settings)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // getActivity() is used here because the dialog callback runs after the
                        // fragment was attached.
                        getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .negativeText(R.string.btn_ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    public void showNoCapacity() {
        // The only way out is OK, which finishes the hosting activity.
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(R.string.alert_device_not_enough_memory)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    public void showLoading(){
        // Stays visible until startGif hides it.
        photoView.setVisibleLoadingView(View.VISIBLE);
    }

}
