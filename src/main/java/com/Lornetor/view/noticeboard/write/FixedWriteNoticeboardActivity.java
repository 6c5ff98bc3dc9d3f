package com.Lornetor.view.noticeboard.write;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts WriteNoticeboardFragment for a notice whose class is already fixed (the class Notices
 * tab passes an unsaved Noticeboard built for that class).
 */
@EActivity(R.layout.activity_default)
public class FixedWriteNoticeboardActivity extends DefaultActivity {
    @Extra("noticeboard")
    protected Noticeboard noticeboard;

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "write_noticeboard_fragment";
    }

    @Override
    public Fragment getFragment() {
        return getWriteFragment();
    }

    protected Fragment getWriteFragment() {
        return WriteNoticeboardFragment_
                .builder()
                .noticeboard(noticeboard)
                .build();
    }

    @Override
    public void onBackPressed() {
        // Once the editor shows, back asks it before discarding the text.
        WriteNoticeboardFragment fragment = (WriteNoticeboardFragment) getFragment(getSupportFragmentManager());

        if (fragment == null
                || fragment.getView() == null) {
            super.onBackPressed();
        } else {
            fragment.confirmContent();
        }
    }
}
