/*
 * Shows the ments feed for one class and class box. The two values arrive as intent extras, and
 * once the views load they are handed to the inherited fragment-hosting logic as arguments of a
 * ClassboxMentsFragment.
 */
package com.Lornetor.view.classbox.ments;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Classbox;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassboxMentsActivity extends DefaultActivity {
    @Extra("clazz")
    Clazz clazz;

    @Extra("classbox")
    Classbox classbox;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "classbox_ments_fragment";
    }

    @Override
    public Fragment getFragment() {
        // The fragment gets the same clazz and classbox this activity received, so both screens
        // show the same class box.
        return ClassboxMentsFragment_.builder()
                .clazz(clazz)
                .classbox(classbox)
                .build();
    }
}
