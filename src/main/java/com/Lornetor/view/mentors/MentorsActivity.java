/*
 * Hosts the mentors screen for the user passed as an intent extra. getFragment builds a
 * MentorsFragment_ carrying that user, tag supplies its tag string, and loadViews hands the
 * support fragment manager to the inherited execute.
 */
package com.Lornetor.view.mentors;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class MentorsActivity extends DefaultActivity {
    @Extra
    User user;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_members_fragment";
    }

    @Override
    public Fragment getFragment() {
        return MentorsFragment_.builder().user(user).build();
    }
}
