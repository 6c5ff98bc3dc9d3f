/*
 * Hosts the password fragment and hands it the user extra from the previous step. Unlike the later
 * steps it forwards no password. loadViews gives the support fragment manager to execute, and tag
 * and getFragment override DefaultActivity hooks.
 */
package com.Lornetor.view.start.signup.password;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Sign-up step 2: the password, or signing in when the account already exists.
 */
@EActivity(R.layout.activity_process)
public class PasswordActivity extends DefaultActivity {

    @Extra
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default transition with the start enter and exit animations.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "password_fragment";
    }

    @Override
    public Fragment getFragment() {
        return PasswordFragment_.builder()
                .user(user)
                .build();
    }
}
