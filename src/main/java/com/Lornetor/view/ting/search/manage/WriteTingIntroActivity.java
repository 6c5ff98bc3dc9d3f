/*
 * Activity that hosts the ting-message editor fragment. It passes its clazz and hasNoMessage
 * extras on to that fragment as arguments. The back key is routed into the fragment's confirmation
 * step instead of closing the screen directly.
 */
package com.Lornetor.view.ting.search.manage;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class WriteTingIntroActivity extends DefaultActivity {

    @Extra
    boolean hasNoMessage;

    @Extra
    Clazz clazz;

    @Override
    public String tag() {
        return "write_ting_intro_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Each call builds a new fragment carrying the current values of both extras.
        return WriteTingIntroFragment_.builder().clazz(clazz).hasNoMessage(hasNoMessage).build();
    }

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        WriteTingIntroFragment fragment = (WriteTingIntroFragment) getFragment(getSupportFragmentManager());
        // confirmContent reads the fragment's EditText, so it runs only when the fragment and its
        // view exist. Otherwise the default back handling closes the screen.
        if (fragment != null && fragment.getView() != null) {
            fragment.confirmContent();
        } else {
            super.onBackPressed();
        }
    }
}
