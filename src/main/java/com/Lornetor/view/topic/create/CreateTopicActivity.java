/*
 * Hosts the topic-creation screen: the ment and target it receives as intent extras are handed on
 * to a new CreateTopicFragment.
 */
package com.Lornetor.view.topic.create;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class CreateTopicActivity extends DefaultActivity {

    @Override
    public String tag() {
        return "create_topic_fragment";
    }

    @Extra("ment")
    Ment ment;

    @Extra("target")
    Target target;

    @Override
    public Fragment getFragment() {
        // Passes the extras straight through as fragment arguments. Either one may be null when
        // the caller left it out.
        return CreateTopicFragment_.builder()
                .ment(ment)
                .target(target)
                .build();
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }
}
