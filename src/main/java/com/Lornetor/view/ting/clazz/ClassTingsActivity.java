/*
 * Shows a class's tings in the default layout by hosting a ClassTingsFragment built from the clazz
 * extra. loadViews runs the base setup first and then calls execute with the support fragment
 * manager; tag returns a fixed tag string.
 */
package com.Lornetor.view.ting.clazz;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassTingsActivity extends DefaultActivity {
    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_tings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ClassTingsFragment_.builder()
                .clazz(clazz)
                .build();
    }
}
