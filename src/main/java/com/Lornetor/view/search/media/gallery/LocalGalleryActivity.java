/*
 * Screen that hosts the local gallery fragment and forwards every extra it was started with to
 * that fragment. loadViews sets preventChecking and calls execute with the support fragment
 * manager. LocalGalleryActivity_ fills the extra fields from the intent before loadViews runs.
 */
package com.Lornetor.view.search.media.gallery;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class LocalGalleryActivity extends DefaultActivity {

    @Extra("folder")
    Folder folder;
    @Extra
    FixedWriteActivity.ShowType showType;
    @Extra
    String albumId;
    @Extra
    boolean isMultiple;
    @Extra
    Serializable model;
    @Extra
    int availableSize;

    @Override
    public void loadViews() {
        super.loadViews();

        preventChecking = true;

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "gallery_fragment";
    }

    @Override
    public Fragment getFragment() {
        // All six extras are passed on unchanged, and any extra missing from the intent arrives as
        // null, false or 0.
        return LocalGalleryFragment_.builder().albumId(albumId).folder(folder).showType(showType).model(model).isMultiple(isMultiple).availableSize(availableSize).build();
    }
}
