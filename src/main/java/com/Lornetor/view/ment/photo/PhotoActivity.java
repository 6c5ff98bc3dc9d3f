/*
 * Swipeable photo and video screen for a set of ments. It shows each ment's content panel, lets
 * the user save or delete the current item, and opens the ment's detail screen for comments.
 * loadViews registers this activity as the page listener and the content-view listener, then
 * passes id and nextPaging to PhotoPresenter and starts at position; each page change loads the
 * ment at the new position. A result from the detail screen either updates the presenter's ment
 * or, on deletion, finishes this screen with the deleted ments as JSON.
 */
package com.Lornetor.view.ment.photo;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Ment;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.video.SingleVideoActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.activity_photo_test)
public class PhotoActivity extends BasePhotoActivity implements ContentViewListener, PhotoView {


    @ViewById(R.id.profile_content) ContentView contentView;

    @Bean PhotoPresenter presenter;

    @Extra protected Boolean fromAlbum;

    // Passed under the intent extra key "o"
    @Extra("o") String mentId;

    private Subscription permissionSubscription;

    @Override
    public void loadViews() {
        super.loadViews();

        mViewPager.addOnPageChangeListener(this);
        contentView.setListener(this);

        presenter.setView(this);
        presenter.setModel(id, nextPaging);
        presenter.init(position);
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();

        // When the screen was opened from an album, its stored photos are kept. Otherwise they are
        // cleared only when the activity is really finishing, not when it is being recreated.
        if (!fromAlbum && isFinishing())
            presenter.deletePhotoRealms();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onPageSelected(int page) {
        super.onPageSelected(page);

        // After the base handling, the ment is loaded only when position differs from
        // prevPosition, so reselecting the same page does not reload it.
        if (position != prevPosition)
            presenter.loadMentAt(position);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete item's visibility follows the current ment's delete access. With an empty
        // list, or no ment at position, the menu stays as inflated.
        if (!presenter.isPhotoListEmpty()) {
            MenuItem item = menu.findItem(R.id.action_delete);

            if (presenter != null) {
                PhotoMent ment = presenter.getMentAt(position);
                if (ment != null)
                    item.setVisible(ment.getMentAccess().isDelete());
            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!presenter.isPhotoListEmpty()) {

            // A video item gets the video menu and any other item gets the image menu; with an
            // empty list nothing is inflated. loadFinishContent rebuilds the menu through
            // reloadOptionMenu after each content load.
            if (presenter.isVideoAt(position))
                getMenuInflater().inflate(R.menu.action_icons_ment_video_menu, menu);
            else
                getMenuInflater().inflate(R.menu.action_icons_ment_image_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_photo: {
                checkPhotoPermission(true);
                break;
            }
            case R.id.action_save_video: {
                checkPhotoPermission(false);
                break;
            }
            case R.id.action_delete: {

                // This local id shadows the field. The hint names a photo unless the list is
                // non-empty and the current item is a video.
                int id = presenter.isPhotoListEmpty() || !presenter.isVideoAt(position) ? R.string.modal_delete_photo_hint : R.string.modal_delete_video_hint;

                new MaterialDialog.Builder(this)
                        .title(R.string.btn_delete)
                        .content(id)
                        .cancelable(false)
                        .positiveText(R.string.btn_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Deletion happens only on OK, and cancelable(false) keeps the
                                // dialog from being dismissed any other way.
                                presenter.delete(position);
                            }
                        })
                        .negativeText(R.string.btn_cancel)
                        .show();

                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void applyPhotoDownload() {
        presenter.download(position);
    }

    private void applyVideoDownload() {
        presenter.downloadVideoAt(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPhotoPermission(boolean save) {
        permissionSubscription = RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object object) {
                        handlePermission((Boolean) object);
                    }


                    public void handlePermission(Boolean hasPermission) {
                        // A grant with save set downloads the photo, a grant without it downloads
                        // the video, and any denial shows the denied-permission dialog.
                        if (hasPermission && save) {
                            applyPhotoDownload();
                        } else if (hasPermission) {
                            applyVideoDownload();
                        } else {
                            DialogUtils.showDeniedPermissionDialog(PhotoActivity.this);
                        }
                    }
                });
    }

    /**************************************************
     * PhotoView, ContentViewListener
     **************************************************/
    @Override
    public void drawContent(PhotoMents ments) {
        // Binds the content panel to the ment at the current position, so the list must have an
        // entry there.
        contentView.bind(ments.get(position));
    }

    @Override
    public void loadContent() {
        contentView.load();
    }

    @Override
    public void loadFinishContent() {
        contentView.loadFinish();
        // The options menu is rebuilt so the delete visibility and the photo or video menu match
        // the ment just loaded.
        reloadOptionMenu();

    }

    @Override
    public void loadErrorContent() {
        contentView.loadError();
    }

    @Override
    public void screenHide() {
        super.screenHide();
        contentView.hide();
    }

    @Override
    public void reloadOptionMenu() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void screenShow() {
        super.screenShow();
        contentView.show();
    }

    @Override
    public void onTabbedSlider(View view) {

        if (getSupportActionBar() != null) {

            if (!getSupportActionBar().isShowing())
                screenShow();
            else
                screenHide();
        }
    }

    @Override
    public void onTabbedVideo() {
        // Opens the video of the current item in SingleVideoActivity.
        SingleVideoActivity_.intent(this).video(presenter.getVideoAt(position)).start();
    }

    /**************************************************
     * ContentViewListener
     **************************************************/
    @Override
    public void onClickedComment(PhotoMent ment) {
        // Opens the detail screen under REQUEST_CODE, with isPhotoMent true when the ment has no
        // video. Its result comes back to onResult.
        MentActivity_.intent(this).ment(ment).fromNewsfeed(false).isPhotoMent(!ment.isContainVideo()).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedLightUp(PhotoMent ment, String lightAction) {
        presenter.lightUp(ment, lightAction);
    }


    /**************************************************
     * ActivityResult
     **************************************************/
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent intent) {

        // A modified ment replaces the presenter's copy, and a deleted ment is reported to the
        // caller before this screen closes. Any other result code is ignored.
        switch (resultCode) {
            case Constants.RESULT_MODEL_MODIFIED:  // MODIFY
                presenter.put((Ment) intent.getSerializableExtra("ment"));
                break;
            case Constants.RESULT_MODEL_DELETED:  // DELETE
                setResultDelete((Ment) intent.getSerializableExtra("ment"));
                finish();
                break;
        }
    }

    /**************************************************
     * MENT ACTIVITY - MODIFY
     **************************************************/
    public void setResultPut(Ment mment) {
        // Only a single-photo screen reports the modified ment back to its caller.
        if (presenter.isSinglePhoto()) {
            Intent intent = new Intent();
            intent.putExtra("ment", mment);

            setResult(Constants.RESULT_MODEL_MODIFIED, intent);
        }
    }


    /**************************************************
     * MENT ACTIVITY - CANCEL
     **************************************************/
    public void setResultCancel() {
        setResult(RESULT_CANCELED);
    }

    /**************************************************
     * MENT ACTIVITY - DELETE
     **************************************************/
    public void remove(PhotoMents loadedPhotos, int position) {
        // position is set before loadMentAt, so the content panel and the menus follow the item
        // that now fills the deleted slot.
        this.position = position;
        presenter.loadMentAt(position);

        showPhotos(loadedPhotos);
    }


    public void setResultDelete(Ment mment) {

        // The deleted ment is converted and added to the presenter's list before the whole list is
        // serialised. The result therefore carries every deletion made on this screen, together
        // with id.
        presenter.addDeletedPhoto(PhotoMent.convert(mment));

        Intent intent = new Intent();
        intent.putExtra("ment", presenter.getDeletedPhotos().toJson());
        intent.putExtra("id", id);

        setResult(Constants.RESULT_MODEL_DELETED, intent);
    }

}
