/*
 * Lets the user rewrite the class description. Once the views are bound, it shows the current text
 * with the keyboard up. The done item in the options menu writes the text back into the same
 * Clazz, puts it in the result intent and closes the activity. Analytics go out on each resume.
 */
package com.Lornetor.view.about.edit;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DefaultFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Edits the class description. Done returns the class with the new description under "clazz" and
 * result code 102; the about screen saves it.
 */
@EFragment(R.layout.fragment_edit_about)
public class EditAboutFragment extends DefaultFragment {

    @FragmentArg
    Clazz clazz;

    @ViewById(R.id.describe)
    EditText describeEditText;

    private String screenName = "Class About Edit";

    @AfterViews
    public void loadViews() {
        // The clazz argument must be set: both this line and the next dereference it.
        ActivityUtils.setNavigation(getSupportActionBar(), clazz.getClassName());

        describeEditText.setText(clazz.getDescription());
        ViewUtils.showSoftKeyboard(getActivity(), describeEditText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs the page again.
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_write_ment, menu);
        // The done item uses a custom action view, so its click is set on the inner TextView
        // rather than going through onOptionsItemSelected.
        final TextView doneView = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_done)).findViewById(R.id.done);
        ViewUtils.textAllCaps(doneView);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickedDone();
            }
        });
    }

    private void onClickedDone() {
        // Changes the Clazz held by this fragment, and that same object is the one put in the
        // result.
        clazz.setDescription(describeEditText.getText().toString());

        Intent intent = new Intent();
        intent.putExtra("clazz", clazz);
        // setResult comes before finish so the caller receives the result code and the class.
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);

        ViewUtils.hideSoftKeyboard(getActivity(), describeEditText);
        getActivity().finish();
    }
}
