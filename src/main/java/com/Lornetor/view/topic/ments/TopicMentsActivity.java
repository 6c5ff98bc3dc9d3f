/*
 * Activity that shows the posts of one topic. It reads the topic and target extras and, after
 * handing the support fragment manager to the inherited execute, supplies a TopicMentsFragment
 * built from them under a fixed tag through tag and getFragment.
 */
package com.Lornetor.view.topic.ments;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class TopicMentsActivity extends DefaultActivity {


    @Extra("topic")
    Topic topic;

    @Extra("target")
    Target target;

    @Override
    public void loadViews()
    {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "topic_ments_fragment";
    }

    @Override
    public Fragment getFragment() {
        return TopicMentsFragment_.builder().topic(topic).target(target).build();
    }
}
