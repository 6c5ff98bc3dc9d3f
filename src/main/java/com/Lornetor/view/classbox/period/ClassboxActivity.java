/*
 * Hosts the class storage screen: the Clazz received under the "clazz" extra is handed to a
 * ClassboxFragment_ built in getFragment, and loadViews passes the support fragment manager to the
 * inherited execute along with tag().
 */
package com.Lornetor.view.classbox.period;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassboxActivity extends DefaultActivity {
    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "classbox_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ClassboxFragment_.builder().clazz(clazz).build();
    }
}
