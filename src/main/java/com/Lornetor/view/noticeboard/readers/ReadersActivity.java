/*
 * Hosts the readers screen for one noticeboard: the noticeboard arrives as the `noticeboard`
 * intent extra, and `getFragment` wraps it as the argument of a new `ReadersFragment_`.
 */
package com.Lornetor.view.noticeboard.readers;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ReadersActivity extends DefaultActivity {
    @Extra("noticeboard")
    Noticeboard noticeboard;

    @Override
    public void loadViews() {
        // In `ReadersActivity_` the extra is injected before `onCreate`, so `noticeboard` is
        // already set when this runs from `onViewChanged`.
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "user_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ReadersFragment_
                .builder()
                .noticeboard(noticeboard)
                .build();
    }
}
