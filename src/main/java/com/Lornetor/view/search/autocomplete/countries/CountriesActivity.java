package com.Lornetor.view.search.autocomplete.countries;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DialogThemeActivity;

import org.androidannotations.annotations.EActivity;
/**
 * Dialog-styled country picker: filters the country list as the user types and returns the picked
 * country with result code 104 under "country".
 */
@EActivity(R.layout.activity_dialog_theme)
public class CountriesActivity extends DialogThemeActivity {
    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "countries_fragment";
    }

    @Override
    public Fragment getFragment() {
        return CountriesFragment_.builder().build();
    }
}
