/*
 * Hosts the class invitation screen. After the base view loading, it passes the support fragment
 * manager to execute. getFragment supplies an invitation fragment that carries the received Clazz
 * extra, under the tag that tag() returns.
 */
package com.Lornetor.view.clazz.invitation;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassInvitationActivity extends DefaultActivity {
    @Extra
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_invitation_fragment";
    }

    @Override
    public Fragment getFragment() {
        // The Clazz is handed over as a fragment argument, not through a setter.
        return ClassInvitationFragment_.builder()
                .clazz(clazz)
                .build();
    }
}
