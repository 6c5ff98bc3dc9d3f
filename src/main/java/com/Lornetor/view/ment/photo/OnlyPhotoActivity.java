/*
 * Full-screen activity that shows the photos stored locally for one id and lets the user save the
 * current one. Once the views are bound, loadViews hands this activity and id to
 * OnlyPhotoPresenter and starts the load. The save menu item requests storage permissions through
 * RxPermissions and, if they are granted, has the presenter download the photo at position. A tap
 * on the slider calls screenShow or screenHide, depending on whether the action bar is showing.
 */
package com.Lornetor.view.ment.photo;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.utils.DialogUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.activity_single_photo_test)
public class OnlyPhotoActivity extends BasePhotoActivity {

    @Bean OnlyPhotoPresenter presenter;

    private Subscription permissionSubscription;

    @Override
    public void loadViews() {
        super.loadViews();

        // setView must come before init, because init immediately calls showLoading on the view.
        presenter.setView(this);
        presenter.setModel(id);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops a pending load from reaching the destroyed activity. After
        // that, the locally stored photos for id are cleared, unless the activity is only being
        // recreated (e.g. on rotation) and will load them again.
        presenter.unsubscribe();
        if (isFinishing())
            presenter.deletePhotoRealms();
        // The permission request may still be pending; unsubscribing keeps its callback from
        // running against a destroyed activity.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_icons_comment_image_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_photo: {
                checkPhotoPermission(true);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPhotoPermission(boolean save) {
        // RxPermissions emits one granted or denied value for the combined request, which is cast
        // to Boolean. The download runs only on a grant with save set; any other result shows the
        // denied-permission dialog.
        permissionSubscription = RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object object) {
                        handlePermission((Boolean) object);
                    }


                    public void handlePermission(Boolean hasPermission) {
                        if (hasPermission && save) {
                            applyPhotoDownload();
                        } else {
                            DialogUtils.showDeniedPermissionDialog(OnlyPhotoActivity.this);
                        }
                    }
                });

    }

    private void applyPhotoDownload() {
        presenter.download(position);
    }


    @Override
    public void onTabbedSlider(View view) {

        // Without an action bar there is nothing to toggle, so the tap is ignored.
        if (getSupportActionBar() != null) {

            if (!getSupportActionBar().isShowing())
                screenShow();
            else
                screenHide();
        }
    }

    /**
     * Left empty, so a tap on a video does nothing on this screen.
     */
    @Override
    public void onTabbedVideo() {

    }
}
