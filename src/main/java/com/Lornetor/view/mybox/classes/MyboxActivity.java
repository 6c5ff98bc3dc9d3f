/*
 * Hosts the user's box list screen: loadViews passes the support fragment manager to the inherited
 * execute, and getFragment builds the list fragment carrying the user read from the launching
 * intent's extra.
 */
package com.Lornetor.view.mybox.classes;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class MyboxActivity extends DefaultActivity {

    @Extra("user")
    User user;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "mybox_fragment";
    }

    @Override
    public Fragment getFragment() {
        return MyboxFragment_.builder().user(user).build();
    }
}
