/*
 * Activity that shows the notification settings: loadViews runs the base setup and then calls
 * execute with the support fragment manager, while getFragment and tag supply a new
 * NotificationSettingsFragment_ and its tag.
 */
package com.Lornetor.view.settings.notification;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Hosts NotificationSettingsFragment_.
 */
@EActivity(R.layout.activity_default)
public class NotificationSettingsActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "notification_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return new NotificationSettingsFragment_();
    }
}
