/*
 * Activity that shows SchoolGradeFragment_ inside the default layout, giving the fragment the tag
 * returned by tag().
 */
package com.Lornetor.view.settings.profile.school_grade;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Hosts SchoolGradeFragment, where the user sets their school and grade.
 */
@EActivity(R.layout.activity_default)
public class SchoolGradeActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        // Runs after the toolbar is bound, because SchoolGradeActivity_.onViewChanged binds it and
        // then calls loadViews.
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "school_grade_fragment";
    }

    @Override
    public Fragment getFragment() {
        return SchoolGradeFragment_.builder().build();
    }
}
