/*
 * Opens the sign-in screen with its own enter animation and shows a SignInFragment built from the
 * two extras.
 */
package com.Lornetor.view.start.signin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts the sign-in form. withMessage shows the session-expired message after sign-in; justSignIn only returns a result to the caller.
 */
@EActivity(R.layout.activity_process)
public class SignInActivity extends DefaultActivity {

    @Extra
    boolean withMessage;

    @Extra
    boolean justSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets this screen's own enter and exit animations right after the base onCreate.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    @Override
    public void loadViews() {
        super.loadViews();

        // Runs after the base views are loaded, handing over the support fragment manager.
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "sign_in_fragment";
    }

    @Override
    public Fragment getFragment() {
        // withMessage and justSignIn are passed unchanged to the fragment builder.
        return SignInFragment_.builder()
                .withMessage(withMessage)
                .justSignIn(justSignIn)
                .build();
    }
}
