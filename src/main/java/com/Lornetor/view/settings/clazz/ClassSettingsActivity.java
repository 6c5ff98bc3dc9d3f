/*
 * Hosts the class-settings screen. When the base activity calls loadViews, the support fragment
 * manager goes to the inherited execute step, with getFragment supplying a ClassSettingsFragment_
 * that carries the clazz extra and tag() naming it.
 */
package com.Lornetor.view.settings.clazz;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassSettingsActivity extends DefaultActivity {

    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_settings_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ClassSettingsFragment_.builder().clazz(clazz).build();
    }
}
