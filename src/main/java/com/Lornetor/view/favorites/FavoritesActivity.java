/*
 * Shows a user's favorites by hosting a FavoritesFragment built with the user from the "user"
 * extra. After views load, it passes the support fragment manager to the inherited execute step.
 * getFragment and tag supply the fragment and its tag to the base class.
 */
package com.Lornetor.view.favorites;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class FavoritesActivity extends DefaultActivity {

    @Extra("user")
    User user;

    @Override
    public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "classbox_ments_fragment";
    }

    @Override
    public Fragment getFragment() {
        return FavoritesFragment_.builder()
                .user(user)
                .build();
    }

}
