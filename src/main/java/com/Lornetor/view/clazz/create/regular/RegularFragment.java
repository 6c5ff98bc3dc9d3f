/*
 * Form for creating a class at a school. Once views are bound, loadViews hands the argument school
 * to the presenter, which fills defaults and school fields back through the view callbacks. The
 * year and grade fields open popup menus built from presenter lists. The school and country fields
 * open picker activities whose replies return through onResult under one shared request code. The
 * Done action in the options menu validates the fields and passes them, with the chosen country
 * name, to presenter.createClass. moveToClass opens the class screen and closes this one.
 */
package com.Lornetor.view.clazz.create.regular;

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
import com.Lornetor.model.Country;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.search.autocomplete.countries.CountriesActivity_;
import com.Lornetor.view.search.autocomplete.schools.SchoolsActivity_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_regular_class)
public class RegularFragment extends DefaultFragment implements RegularCreateView {

    /**
     * This value is sent as the country in createClass. showSelectedCountry replaces it with the
     * country picked in the country picker.
     */
    private String countryName = "China (中国)";
    /**
     * True when the argument school has an id. It locks the school field and stops clicks on it
     * from opening the school picker.
     */
    private boolean mFromSchool;

    @FragmentArg
    School school;

    @ViewById(R.id.year)
    MaterialEditText yearText;

    @ViewById(R.id.school_name)
    MaterialEditText schoolNameText;

    @ViewById(R.id.grade)
    MaterialEditText gradeText;

    @ViewById(R.id.class_name)
    MaterialEditText classNameText;

    @ViewById(R.id.city)
    MaterialEditText cityText;


    @Bean
    RegularPresenter presenter;

    @AfterViews
    public void loadViews() {
        // A school without an id does not count as passed in, so the school field stays editable.
        if (school != null && school.getId() != null) {
            mFromSchool = true;
        }
        // The view must be set before init, because init calls showDefaults and initSchool on it.
        presenter.setView(this);
        presenter.setModel(school);
        presenter.init();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the presenter's pending requests before the fragment is destroyed.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
    }

    @Override
    public void showDefaults() {
        // Shows the plain calendar year until a chosen school triggers resetYear with its start
        // month.
        int currentYear = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
        yearText.setText(String.valueOf(currentYear));
    }

    @Override
    public void resetYear(int startMonth) {
        int currentYear = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
        // ViewUtils builds the school-year label from the start month and the current year. If the
        // label holds a dash, onClickDone sends only the text before it.
        yearText.setText(ViewUtils.getRegularSchoolYear(startMonth, String.valueOf(currentYear)));
    }

    @Override
    public void initSchool(School school) {
        // An uncertified school fills in nothing here, so the school and city fields stay empty.
        if (school.isCertified()) {
            if (mFromSchool) {
                // a school passed in as argument cannot be changed
                schoolNameText.setFocusable(false);
                schoolNameText.setClickable(false);
                schoolNameText.setTextColor(getResources().getColor(R.color.black_26));
            }
            schoolNameText.setText(school.getName());
            cityText.setText(school.getCity());
        }
    }

    @Override
    public void showDuplicateDialog() {
        new MaterialDialog.Builder(getContext())
                .content(R.string.alert_start_class_class_already_exists)
                .positiveText(R.string.btn_ok)
                .show();
    }

    @Override
    public void moveToClass(Target target) {
        // CLEAR_TOP closes any activities above an existing class screen in the task. The creation
        // activity is then finished, so going back does not return to the form.
        ClassActivity_.intent(getActivity())
                .isShowSchoolGrade(true)
                .target(target)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        getActivity().finish();
    }

    @Override
    public void showSelectedCountry(String country) {
        countryName = country;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_start, menu);

        // The start item shows a custom action view, so the click listener is set directly on its
        // inner TextView.
        TextView mDone = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_start)).findViewById(R.id.start);
        ViewUtils.textAllCaps(mDone);

        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDone();
            }
        });
    }

    protected final void onClickDone() {
        // The && chain stops at the first failed check. The class name must be shorter than 41
        // characters, which means at most 40. School, class name and city are also checked against
        // registered bad words.
        if (Validation.isNotEmptyAndClearWords(schoolNameText.getText().toString(), getActivity(), Validation.BadWordType.REGISTERED)
                && Validation.isNotEmpty(yearText.getText().toString(), getActivity())
                && Validation.isNotEmpty(gradeText.getText().toString(), getActivity())
                && classNameText.getText().length() < 41
                && Validation.isNotEmptyAndClearWords(classNameText.getText().toString(), getActivity(), Validation.BadWordType.REGISTERED)
                && Validation.isNotEmptyAndClearWords(cityText.getText().toString(), getActivity(), Validation.BadWordType.REGISTERED)) {

            String year = yearText.getText().toString();
            // A label such as X-Y is sent as X. A label without a dash is sent unchanged.
            if (year.contains("-")) year = year.split("-")[0];

            // The school is not passed here. The presenter uses the one it holds from setModel or
            // setSchool.
            presenter.createClass(year,
                    gradeText.getText().toString(),
                    classNameText.getText().toString(),
                    countryName,
                    cityText.getText().toString());
        }
    }

    /**
     * Runs when focus enters or leaves these fields. Each case acts only when the field gains
     * focus.
     */
    @FocusChange({R.id.grade, R.id.school_name, R.id.year, R.id.country})
    public void focusChangedDates(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.year:
                if (hasFocus) showYear(view);
                break;
            case R.id.grade:
                if (hasFocus) {
                    // Grades depend on the selected school's course years, so a school must be
                    // chosen first.
                    if (presenter.hasSchool()) showGradePopup(view);
                    else showError(getString(R.string.toast_start_class_select_school));
                }
                break;
            case R.id.school_name:
                // Schools and countries share request code 10. onResult tells them apart only by
                // result code 104 and the "country" or "school" extra.
                if (hasFocus) SchoolsActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
                break;
            case R.id.country:
                if (hasFocus) CountriesActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
                break;
        }
    }

    /**
     * Does the same as the focus handler but ignores focus state. The one difference is that a
     * school passed as argument keeps the school picker from opening.
     */
    @Click({R.id.grade, R.id.school_name, R.id.year, R.id.country})
    public void clickedDates(View view) {
        switch (view.getId()) {
            case R.id.year:
                showYear(view);
                break;
            case R.id.grade:
                if (presenter.hasSchool()) showGradePopup(view);
                else showError(getString(R.string.toast_start_class_select_school));
                break;
            case R.id.school_name:
                if (!mFromSchool) SchoolsActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
                break;
            case R.id.country:
                CountriesActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
                break;
        }
    }

    private void showYear(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // Each menu item's id is its index in years, so the click listener maps the id straight
        // back to its label.
        final String[] years = presenter.getYear();

        for (int i = 0; i < years.length; i++)
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, years[i]);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                yearText.setText(String.valueOf(years[item.getItemId()]));
                return true;
            }
        });
        popupMenu.show();
    }

    private void showGradePopup(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // The presenter returns grade numbers as strings, ending with the "none" option.
        final String[] grades = presenter.getGrades();

        for (int i = 0; i < grades.length; i++)
            // the "none" option gets item id 100
            if (getString(R.string.option_none).equals(grades[i]))
                popupMenu.getMenu().add(Menu.NONE, 100, Menu.NONE, grades[i]);
            else
                popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, grades[i]);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 100) gradeText.setText(getString(R.string.option_none));
                else gradeText.setText(String.valueOf(item.getItemId() + 1));
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Only result code 104 is handled, with a non-null "country" or "school" extra. Any other
     * result is ignored.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        if (resultCode == Constants.RESULT_MODEL) {
            Country mCountry = (Country) data.getSerializableExtra("country");
            if (mCountry != null) presenter.onSelectCountry(mCountry);

            School mSchool = (School) data.getSerializableExtra("school");

            if (mSchool != null) {
                schoolNameText.setText(mSchool.getName());
                // setSchool also resets the year field to the new school's start month.
                presenter.setSchool(mSchool);

                // If the school already has a country and a city, the city is filled in and
                // hidden. Otherwise the field is cleared and shown for manual entry.
                if (Validation.isNotEmpty(mSchool.getCountry()) && Validation.isNotEmpty(mSchool.getCity())) {
                    cityText.setText(mSchool.getCity());
                    cityText.setVisibility(View.GONE);
                } else {
                    cityText.setText("");
                    cityText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
