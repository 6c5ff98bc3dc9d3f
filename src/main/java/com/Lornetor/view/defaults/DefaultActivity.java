/*
 * Base for activities that show one fragment in R.id.container, supplied by getFragment and found
 * again by tag(), and that resize their toolbar on configuration changes.
 */
package com.Lornetor.view.defaults;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.Lornetor.R;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class DefaultActivity extends BaseActivity {

    public abstract Fragment getFragment();

    public abstract String tag();


    public void execute(FragmentManager fragmentManager) {

        // Adds the fragment only when none with this tag exists, so calling execute again, for
        // example after recreation, keeps a restored fragment.
        if (fragmentManager.findFragmentByTag(tag()) == null) {
            fragmentManager.beginTransaction().replace(R.id.container, getFragment(), tag()).commit();
        }
    }

    public final Fragment getFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(tag());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Toolbar toolbar = getToolbar();

        if (toolbar == null)
            return;

        // Read again here so the value for the new configuration applies; both minimum height and
        // layout height are set, then a layout pass is requested.
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        // Set Toolbar height as requested.
        toolbar.setMinimumHeight(toolbarHeight);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = toolbarHeight;
        toolbar.setLayoutParams(layoutParams);
        toolbar.requestLayout();
    }
}
