package com.Lornetor.view.clazz.deactivate.invitation;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Hosts RequestInvitationFragment, where a user with no class to join asks to be invited.
 */
@EActivity(R.layout.activity_default)
public class RequestInvitationActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "request_invitation_fragment";
    }

    @Override
    public Fragment getFragment() {
        return RequestInvitationFragment_.builder().build();
    }
}
