/*
 * Shows the profile settings screen. Once the base views load, it calls execute with the support
 * fragment manager, and it supplies a fixed tag and a new ProfileSettingsFragment_ through the tag
 * and getFragment overrides.
 */
package com.Lornetor.view.settings.profile;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_default)
public class ProfileSettingsActivity extends DefaultActivity {
    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "profile_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return new ProfileSettingsFragment_();
    }

}
