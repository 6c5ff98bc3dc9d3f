package com.Lornetor.view.update;

import com.Lornetor.R;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Shown while the new APK downloads; StoreUtils opens the installer when the download is done.
 */
@EActivity(R.layout.activity_app_update)
public class AppUpdateActivity extends BaseActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        // The update check would offer the same update again while it downloads.
        preventChecking = true;

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.modal_lornetor_update_title);
    }
}
