package com.Lornetor.view.search.autocomplete.schools;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DialogThemeActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Dialog-styled school picker: searches schools as the user types and returns the picked school
 * with result code 104 under "school". Unless disableCustom is set, the typed name itself can be
 * returned as a new school.
 */
@EActivity(R.layout.activity_dialog_theme)
public class SchoolsActivity extends DialogThemeActivity {
    @Extra("disableCustom")
    boolean disableCustom;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "schools_fragment";
    }

    @Override
    public Fragment getFragment() {
        return SchoolsFragment_.builder().disableCustom(disableCustom).build();
    }
}
