/*
 * After super.loadViews, hands the support fragment manager to execute; getFragment builds a new
 * invite fragment carrying the target extra on each call.
 */
package com.Lornetor.view.profile.user.invite;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts InviteSelectClassFragment: the classes the signed-in user can invite the target user to.
 */
@EActivity(R.layout.activity_default)
public class InviteSelectClassActivity extends DefaultActivity {

    /**
     * Filled from the target intent extra before loadViews runs; null if the launcher left it out.
     */
    @Extra
    Target target;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "invite_select_class_fragment";
    }

    @Override
    public Fragment getFragment() {
        return InviteSelectClassFragment_.builder()
                .target(target)
                .build();
    }
}
