/*
 * Hosts the profile fragment and forwards the user and password extras unchanged as its arguments.
 * loadViews passes the support fragment manager to execute, and tag and getFragment override
 * DefaultActivity hooks.
 */
package com.Lornetor.view.start.signup.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Sign-up step 3: name and profile photo.
 */
@EActivity(R.layout.activity_process)
public class ProfileActivity extends DefaultActivity {

    @Extra
    User user;

    @Extra
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the start enter and exit animations instead of the default transition.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "profile_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ProfileFragment_.builder()
                .user(user)
                .password(password)
                .build();
    }
}
