/*
 * Hosts the counseling feed for one class. The clazz extra is read into a field, and loadViews
 * hands the support fragment manager to execute. getFragment builds a CounselingFragment that
 * carries the same class, and tag names it counseling_fragment.
 */
package com.Lornetor.view.counseling.ments;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class CounselingActivity
        extends DefaultActivity {
    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "counseling_fragment";
    }

    @Override
    public Fragment getFragment() {
        return CounselingFragment_.builder()
                .clazz(clazz)
                .build();
    }
}
