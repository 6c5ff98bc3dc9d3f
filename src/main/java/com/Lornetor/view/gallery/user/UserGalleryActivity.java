/*
 * Builds a UserGalleryFragment from the folder and user extras and hands it to the base activity
 * on load.
 */
package com.Lornetor.view.gallery.user;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts the gallery of one of a user's albums; both extras go on to the fragment.
 */
@EActivity(R.layout.activity_default)
public class UserGalleryActivity extends DefaultActivity {
    @Override
    public String tag() {
        return "user_gallery_fragment";
    }

    @Extra("folder")
    Folder folder;

    @Extra("user")
    User user;

    @Override
    public void loadViews() {
        super.loadViews();
        // The generated subclass injects the extras before setContentView triggers loadViews, so
        // getFragment sees folder and user.
        execute(getSupportFragmentManager());
    }

    @Override
    public Fragment getFragment() {
        return UserGalleryFragment_.builder()
                .folder(folder)
                .user(user)
                .build();
    }
}
