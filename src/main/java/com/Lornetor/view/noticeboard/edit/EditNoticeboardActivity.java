/*
 * Hosts the noticeboard editing fragment. The noticeboard arrives as an intent extra and is handed
 * to the fragment this activity builds. The back key goes to that fragment so unsaved text can be
 * confirmed before the screen closes.
 */
package com.Lornetor.view.noticeboard.edit;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class EditNoticeboardActivity extends DefaultActivity {
    @Extra("noticeboard")
    protected Noticeboard noticeboard;

    @Override
    public void loadViews() {
        super.loadViews();

        this.execute(getSupportFragmentManager());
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
        return EditNoticeboardFragment_
                .builder()
                .noticeboard(noticeboard)
                .build();
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling is used when no fragment is found or its view is
        // gone, because confirmContent works through the fragment's content view.
        EditNoticeboardFragment fragment = (EditNoticeboardFragment) getFragment(getSupportFragmentManager());

        if (fragment == null
                || fragment.getView() == null) {
            super.onBackPressed();
        } else {
            fragment.confirmContent();
        }
    }
}
