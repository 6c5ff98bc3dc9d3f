/*
 * Hosts the class gallery screen: the folder and class from the intent extras are passed as
 * arguments to a new gallery fragment, which loadViews attaches through execute once the base
 * views are ready.
 */
package com.Lornetor.view.gallery.clazz;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class ClassGalleryActivity extends DefaultActivity {
    @Override
    public String tag() {
        return "class_gallery_fragment";
    }

    @Extra("folder")
    Folder folder;

    @Extra("clazz")
    Clazz clazz;

    @Override
    public void loadViews() {
        super.loadViews();
        // execute receives the support fragment manager, which matches the support Fragment that
        // getFragment returns.
        execute(getSupportFragmentManager());
    }

    @Override
    public Fragment getFragment() {
        return ClassGalleryFragment_.builder()
                .folder(folder)
                .clazz(clazz)
                .build();
    }
}
