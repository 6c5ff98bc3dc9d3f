/*
 * Dialog-styled screen for country search. After the base view setup, loadViews calls the
 * inherited execute with the support fragment manager, and the overrides hand the base class a tag
 * and a new country search fragment.
 */
package com.Lornetor.view.search.country;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DialogThemeActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 검색을 보여주는 팝업. 국가를 선택할 수도 있도록 한다.
 */
@EActivity(R.layout.activity_dialog_theme)
public class SearchCountryActivity extends DialogThemeActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "search_country_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Each call builds a fresh fragment with no arguments set.
        return SearchCountryFragment_.builder().build();
    }
}
