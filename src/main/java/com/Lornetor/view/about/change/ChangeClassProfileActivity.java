/*
 * Hosts the screen for changing a class's profile image. It takes a Photo and a Clazz as extras,
 * sets a black status bar in loadViews, then calls execute with the support fragment manager. tag
 * and getFragment supply a fixed tag and a ChangeClassProfileFragment_ that carries both values.
 */
package com.Lornetor.view.about.change;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Photo;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_change_profile)
public class ChangeClassProfileActivity extends DefaultActivity {
    static final String FRAGMENT_TAG = "change_profile_fragment";
    @Extra Photo photo;
    @Extra Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();
        setStatusBarColor(ContextCompat.getColor(this, R.color.black_100));
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment getFragment() {
        // The fragment receives whatever photo and clazz hold at the time of this call, so both
        // must be injected first; a missing extra is passed on as null.
        return ChangeClassProfileFragment_.builder()
                .photo(photo)
                .clazz(clazz)
                .build();
    }
}
