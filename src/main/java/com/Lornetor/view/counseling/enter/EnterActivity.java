/*
 * Hosts the counseling password screen: getFragment passes the activity's Ment and Clazz extras as
 * arguments to a new EnterFragment, and loadViews hands the support fragment manager to execute
 * after the base view setup.
 */
package com.Lornetor.view.counseling.enter;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class EnterActivity extends DefaultActivity {

    @Extra("ment")
    Ment ment;

    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "enter_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Either value may be null when the launching intent left it out; EnterFragment uses a
        // null ment to pick the class screen.
        return EnterFragment_.builder().clazz(clazz).ment(ment).build();
    }
}
