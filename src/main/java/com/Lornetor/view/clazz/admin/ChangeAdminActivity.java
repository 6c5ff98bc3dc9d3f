/*
 * Screen that hosts the change-admin fragment for one class: loadViews calls execute with the
 * support fragment manager, while getFragment and tag supply the fragment, built with the clazz
 * extra, and its tag.
 */
package com.Lornetor.view.clazz.admin;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ChangeAdminActivity extends DefaultActivity {

    @Extra("clazz") Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_change_admin_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ChangeAdminFragment_.builder().clazz(clazz).build();
    }
}
