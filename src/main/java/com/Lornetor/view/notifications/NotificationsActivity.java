/*
 * Activity for the notifications screen. Once the inherited view loading has run, it passes its
 * support fragment manager to the inherited execute method. tag and getFragment supply the tag
 * string and a new NotificationsFragment_ instance.
 */
package com.Lornetor.view.notifications;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_default)
public class NotificationsActivity extends DefaultActivity {
    @Override
    public void loadViews() {
        super.loadViews();

        FragmentManager manager = getSupportFragmentManager();
        execute(manager);
    }

    @Override
    public String tag() {
        return "notifications_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Returns a new fragment instance on every call.
        return new NotificationsFragment_();
    }

}
