/*
 * Hosts an InviteMemberFragment built from the clazz extra: once the base views load, loadViews
 * hands the support fragment manager to the inherited execute, and the tag and getFragment below
 * supply the fragment and its tag.
 */
package com.Lornetor.view.invitation.mentors;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts InviteMemberFragment for the class passed in the "clazz" extra.
 */
@EActivity(R.layout.activity_default)
public class InviteMemberActivity extends DefaultActivity {

    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "invite_member_fragment";
    }

    @Override
    public Fragment getFragment() {
        return InviteMemberFragment_.builder()
                .clazz(clazz).build();
    }
}
