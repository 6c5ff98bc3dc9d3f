/*
 * Hosts the notice feed screen. loadViews hands the support fragment manager to the inherited
 * execute, while tag() and getFragment() supply the tag string and a new NoticeFeedFragment_.
 */
package com.Lornetor.view.feed.noticeboard;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_default)
public class NoticeFeedActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "noticefeed_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Returns a new fragment instance on each call.
        return new NoticeFeedFragment_();
    }
}
