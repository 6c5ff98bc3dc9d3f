/*
 * Hosts the deactivated-user settings screen: after the base views load, it hands the support
 * fragment manager to the inherited execute and supplies a fixed tag and a new
 * DeactivatedUserSettingsFragment_ through tag and getFragment.
 */
package com.Lornetor.view.settings.deactivated;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_default)
public class DeactivatedUserSettingsActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "disabled_user_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return new DeactivatedUserSettingsFragment_();
    }

}
