/*
 * Hosts WriteTingRequestFragment. It receives targetClazz and homeClazz as intent extras, passes
 * them on as fragment arguments, and adds the fragment once its views are loaded. Back presses go
 * to the fragment's confirmContent, so typed text is confirmed before the user leaves.
 */
package com.Lornetor.view.ting.search.write;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class WriteTingRequestActivity extends DefaultActivity {

    @Extra
    Clazz targetClazz;

    @Extra
    Clazz homeClazz;

    @Override
    public String tag() {
        return "write_ting_request_fragment";
    }

    @Override
    public Fragment getFragment() {
        return WriteTingRequestFragment_.builder().homeClazz(homeClazz)
                                                  .targetClazz(targetClazz)
                                                  .build();
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        WriteTingRequestFragment fragment = (WriteTingRequestFragment) getFragment(getSupportFragmentManager());

        // Falls back to the default back behaviour when the fragment is missing or has no view
        // yet, since confirmContent reads its EditText.
        if (fragment != null && fragment.getView() != null) {
            fragment.confirmContent();
        } else {
            super.onBackPressed();
        }
    }

}
