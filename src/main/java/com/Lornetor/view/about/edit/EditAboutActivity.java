/*
 * Hosts the description editor. After the base class loads its views, the support fragment manager
 * goes to execute, and getFragment builds an EditAboutFragment carrying the class that came in the
 * extra.
 */
package com.Lornetor.view.about.edit;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts EditAboutFragment for the class passed in the "clazz" extra.
 */
@EActivity(R.layout.activity_default)
public class EditAboutActivity extends DefaultActivity {

    @Extra
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "edit_about_fragment";
    }

    @Override
    public Fragment getFragment() {
        return EditAboutFragment_.builder()
                .clazz(clazz)
                .build();
    }
}
