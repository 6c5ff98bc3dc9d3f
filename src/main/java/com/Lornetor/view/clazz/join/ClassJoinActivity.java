/*
 * Hosts the class-join screen in the default layout. getFragment builds a ClassJoinFragment_ from
 * this activity's target and type extras, and loadViews runs the base setup before passing the
 * support fragment manager to execute.
 */
package com.Lornetor.view.clazz.join;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassJoinActivity extends DefaultActivity {

    @Extra("target")
    Target target;

    @Extra("type")
    Type type;

    /**
     * The type chooses which request the fragment sends and what result the activity returns.
     */
    public enum Type { CLASS_CODE, JOIN, ACCEPT}

    @Override
    public String tag() {
        return "class_join_fragment";
    }

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public Fragment getFragment() {
        return ClassJoinFragment_.builder().target(target).type(type).build();
    }
}
