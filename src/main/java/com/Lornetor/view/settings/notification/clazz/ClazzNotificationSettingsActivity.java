/*
 * Hosts the class notification settings fragment and passes it the Clazz that arrives as the
 * "setting" intent extra. When the content view is set, loadViews hands the support fragment
 * manager to the inherited execute. The back key is routed to the fragment so it can return the
 * edited Clazz.
 */
package com.Lornetor.view.settings.notification.clazz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClazzNotificationSettingsActivity extends DefaultActivity {

    @Extra
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        FragmentManager fm = getSupportFragmentManager();
        execute(fm);
    }

    @Override
    public String tag() {
        return "notification_class_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ClazzNotificationSettingsFragment_.builder().setting(clazz).build();
    }

    @Override
    public void onBackPressed() {
        // While the fragment is attached and has a view, back goes to its onResult, which sets the
        // result and finishes; otherwise the default back behaviour runs.
        ClazzNotificationSettingsFragment fragment = (ClazzNotificationSettingsFragment) getFragment(getSupportFragmentManager());

        if (fragment != null && fragment.getView() != null) fragment.onResult();
        else super.onBackPressed();
    }
}
