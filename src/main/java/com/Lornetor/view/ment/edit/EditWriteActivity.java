/*
 * Screen for editing an existing post. It receives the Ment as an intent extra, hands it to an
 * EditWriteFragment through getFragment, and sends the back key to that fragment's unsaved-change
 * check.
 */
package com.Lornetor.view.ment.edit;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class EditWriteActivity extends DefaultActivity {

    @Extra Ment ment;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "edit_write_fragment";
    }

    @Override
    public Fragment getFragment() {
        return EditWriteFragment_.builder().ment(ment).build();
    }

    @Override
    public void onBackPressed() {
        // The fragment is looked up in the support fragment manager. If it or its view is missing,
        // pressing back does nothing.
        EditWriteFragment fragment = (EditWriteFragment) getFragment(getSupportFragmentManager());

        if (fragment != null && fragment.getView() != null) {
            fragment.confirmContent();
        }
    }
}
