/*
 * Account settings screen in the default layout. After the base loadViews it passes the support
 * fragment manager to execute; tag and getFragment supply the tag and a fragment.
 */
package com.Lornetor.view.settings.account;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Hosts AccountSettingsFragment_. Result 118 tells the caller the account was signed out.
 */
@EActivity(R.layout.activity_default)
public class AccountSettingsActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "account_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        // A new instance is made on every call.
        return new AccountSettingsFragment_();
    }
}
