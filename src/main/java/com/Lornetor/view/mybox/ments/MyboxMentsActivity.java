/*
 * Activity that hosts one fragment showing the feed for the given user and Mybox. Both extras are
 * passed into the fragment's arguments in getFragment, and loadViews calls the parent's execute
 * with the support fragment manager after the parent's own setup.
 */
package com.Lornetor.view.mybox.ments;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Mybox;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class MyboxMentsActivity extends DefaultActivity {
    @Extra("user")
    User user;
    @Extra("mybox")
    Mybox mybox;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "mybox_ments_fragment";
    }

    @Override
    public Fragment getFragment() {
        return MyboxMentsFragment_.builder().user(user).mybox(mybox).build();
    }
}
