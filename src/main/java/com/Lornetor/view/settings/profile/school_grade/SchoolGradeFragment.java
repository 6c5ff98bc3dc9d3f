/*
 * Lets the user change their school and grade from the profile settings. loadViews registers the
 * fragment as the presenter's view and asks it to load the saved user, which comes back through
 * displayContents. A school picked in the search screen, or a grade picked from a popup, goes to
 * the presenter and is shown at once. Done saves only when the presenter holds both values, and
 * the presenter closes the screen through setResultCancel or setResultRefresh. Presenter
 * subscriptions are dropped in onDestroy.
 */
package com.Lornetor.view.settings.profile.school_grade;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.model.User;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.search.autocomplete.schools.SchoolsActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.UserDetailView;

/**
 * The user's school (picked in the school search) and grade (R.array.school_grades, index 0 is
 * grade 6). Done saves both through the presenter, which also subscribes to the school's news.
 */
@EFragment(R.layout.fragment_school_grade)
public class SchoolGradeFragment extends DefaultFragment implements UserDetailView {

    @ViewById(R.id.message)
    TextView messageText;

    @ViewById(R.id.school_name)
    TextView schoolNameText;

    @ViewById(R.id.grade)
    TextView gradeText;

    @Bean
    SchoolGradePresenter presenter;

    /**
     * Used both as the stored screen name and as the page-start event sent on every resume.
     */
    private String screenName = "Profile School Grade";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.field_grade);

        // setView must come before loadUserSchoolGrade, because the loaded user is delivered back
        // through this view.
        presenter.setView(this);
        presenter.loadUserSchoolGrade();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the school search sends the page-start event
        // again.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super stops pending requests from calling back into a destroyed
        // fragment.
        presenter.unsubscribeAll();
        super.onDestroy();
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
        // The done item uses a custom action view, and taps on an action view do not reach
        // onOptionsItemSelected, so its click listener is attached here.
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
        // Without both values nothing is sent and the select-school error string is shown instead.
        if (presenter.hasSchoolAndGrade()) {
            presenter.saveSchoolGrade();
        } else {
            showError(getString(R.string.toast_start_class_select_school));
        }
    }

    @Click(R.id.school_name)
    public void clickedSchool() {
        // The picked school comes back to onResult under the same request code.
        SchoolsActivity_.intent(this).disableCustom(true).startForResult(Constants.REQUEST_CODE);
    }

    /**
     * Item ids are the indexes of R.array.school_grades.
     */
    @Click(R.id.grade)
    public void clickedGrade(View view) {
        final String[] grades = getResources().getStringArray(R.array.school_grades);
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        // Each item's id is its array index. For example, the third entry gets id 2, so
        // onMenuItemClick passes 2 to the presenter and shows grades[2].
        for (int i = 0; i < grades.length; i++)
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, grades[i]);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                presenter.setGradeIndex(item.getItemId());
                gradeText.setText(grades[item.getItemId()]);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The school search answers 104 with the picked school under "school".
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Any other result code leaves both the shown and the stored school unchanged.
        if (resultCode == Constants.RESULT_MODEL) {
            School school = (School) data.getSerializableExtra("school");

            // A result without a school extra is ignored.
            if (school != null) {
                presenter.setSchool(school);
                schoolNameText.setText(school.getName());
            }
        }
    }

    @Override
    public void displayContents(User user) {
        schoolNameText.setText(user.getSchool().getName());
        // Grade becomes an index by subtracting 6, so grade 8 shows entry 2. The user must have a
        // school, and a grade from 6 up to 5 plus the array length, or this line throws.
        gradeText.setText(getResources().getStringArray(R.array.school_grades)[user.getGrade() - 6]);
    }

    @Override
    public void displayMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void setResultCancel() {
        // The result is set before finish so the calling screen receives it; RESULT_OK in
        // setResultRefresh asks it to refresh.
        getActivity().setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void setResultRefresh() {
        getActivity().setResult(Activity.RESULT_OK);
        finish();
    }
}
