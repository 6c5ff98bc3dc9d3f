/*
 * Hosts the first sign-up fragment and passes the role extra on as its argument. loadViews gives
 * the support fragment manager to execute, and tag and getFragment override DefaultActivity hooks.
 */
package com.Lornetor.view.start.signup.input;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Sign-up step 1: the mobile number or e-mail for the chosen role.
 */
@EActivity(R.layout.activity_process)
public class InputActivity extends DefaultActivity {

    @Extra
    String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the start enter and exit animations in place of the default transition into this
        // screen.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "input_fragment";
    }

    @Override
    public Fragment getFragment() {
        return InputFragment_.builder()
                .role(role)
                .build();
    }
}
