/*
 * Hosts ChangeProfileFragment for a photo passed in as an extra. loadViews hands the support
 * fragment manager to DefaultActivity's execute. getFragment builds the fragment with the same
 * photo, and tag supplies a fixed tag.
 */
package com.Lornetor.view.settings.profile.change;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Photo;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_change_profile)
public class ChangeProfileActivity extends DefaultActivity{

    @Extra
    Photo photo;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "change_profile_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ChangeProfileFragment_.builder()
                .photo(photo)
                .build();
    }
}
