/*
 * Activity that shows privacy settings. After the base views load, it calls execute with its
 * fragment manager, and its overrides supply a tag and a new PrivacySettingsFragment_.
 */
package com.Lornetor.view.settings.privacy;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_default)
public
class PrivacySettingsActivity extends DefaultActivity {
    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "privacy_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return new PrivacySettingsFragment_();
    }
}
