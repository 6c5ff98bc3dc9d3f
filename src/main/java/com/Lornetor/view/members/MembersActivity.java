/*
 * Screen that shows the members of the Clazz passed in its launching intent. loadViews hands the
 * support fragment manager to execute, inherited from DefaultActivity. getFragment supplies a
 * MembersFragment built with that clazz, and tag supplies the name "class_members_fragment".
 */
package com.Lornetor.view.members;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class MembersActivity extends DefaultActivity {
    @Extra(MembersActivity_.CLAZZ_EXTRA) Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_members_fragment";
    }

    /**
     * clazz is null here if the intent carried no clazz extra.
     */
    @Override
    public Fragment getFragment() {
        return MembersFragment_.builder().clazz(clazz).build();
    }
}
