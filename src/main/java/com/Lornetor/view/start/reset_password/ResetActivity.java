/*
 * Hosts the first reset-password step. The activity slides in with the start animations, and once
 * its views load it hands the support fragment manager to execute, with getFragment and tag
 * supplying a new reset fragment and its tag.
 */
package com.Lornetor.view.start.reset_password;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;


/**
 * Reset password step 1: find the account by e-mail or mobile number.
 */
@EActivity(R.layout.activity_process)
public class ResetActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called right after super.onCreate, so these animations replace the default enter
        // transition.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "reset_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ResetFragment_.builder().build();
    }
}
