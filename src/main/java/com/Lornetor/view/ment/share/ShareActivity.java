/*
 * Hosts a two-step share flow in one container. It first shows a class selection fragment, and
 * when onSelect receives the chosen class or user, it replaces that fragment with a class or user
 * share fragment built from the ment and the photo-share flag. The two steps use different tags,
 * and execute checks both, so a recreated activity whose FragmentManager already holds either
 * fragment does not add the selection step again. Back presses go to the shown share fragment so
 * it can ask before discarding edited content.
 */
package com.Lornetor.view.ment.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.ment.share.clazz.ClassShareFragment_;
import com.Lornetor.view.ment.share.user.UserShareFragment_;
import com.Lornetor.view.ment.write.select.SelectClassFragment;
import com.Lornetor.view.ment.write.select.SelectClassFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * ShareActivity clas set share type and transit to link ShareFragment in order to share contents.
 */
@EActivity(R.layout.activity_default)
public class ShareActivity extends DefaultActivity implements SelectClassFragment.OnSelectListener {
    @Extra("user")
    User selectedUser;

    @Extra("clazz")
    Clazz selectedClazz;

    @Extra("ment")
    Ment ment;

    @Extra("type")
    ShareType shareType;

    @Extra("condition")
    boolean photoShare;

    /**
     * Tag of the selection step; tag() names the share step.
     */
    private final String mClassTag = "select_class_fragment";

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public void execute(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(mClassTag);

        if (fragment == null && manager.findFragmentByTag(tag()) == null) {
            manager.beginTransaction().replace(R.id.container, getFragment(), mClassTag).commit();
        }
    }

    @Override
    public String tag() {
        return "write_fragment";
    }

    @Override
    public Fragment getFragment() {
        return new SelectClassFragment_();
    }

    protected Fragment getWriteFragment() {
        // shareType must be set before this runs, because switching on a null enum throws
        // NullPointerException.
        switch (shareType) {
            case CLASS:
                return ClassShareFragment_.builder().clazz(selectedClazz).ment(ment).isPhotoShare(photoShare).build();
            case USER:
                return UserShareFragment_.builder().user(selectedUser).ment(ment).isPhotoShare(photoShare).build();
            default:
                return new Fragment();
        }
    }

    @Override
    public void onSelect(Object o) {
        // Any object that is not a Clazz is cast to User, so other types throw ClassCastException.
        if (o instanceof Clazz) {
            selectedClazz = (Clazz) o;
            shareType = ShareType.CLASS;
        } else {
            selectedUser = (User) o;
            shareType = ShareType.USER;
        }

        // The share fragment is added only once; a later selection while it exists updates the
        // fields but not the shown fragment.
        if (getSupportFragmentManager().findFragmentByTag(tag()) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, getWriteFragment(), tag()).commit();
        }
    }

    /**
     * Lets the current share fragment confirm discarding its content; otherwise goes back as usual.
     */
    @Override
    public void onBackPressed() {
        // The fragment returned here must be a ShareFragment or null for the cast to succeed; one
        // without a view falls back to the default back behaviour.
        ShareFragment shareFragment = (ShareFragment) getFragment(getSupportFragmentManager());

        if (shareFragment != null && shareFragment.getView() != null) {
            shareFragment.confirmContent();
        } else {
            super.onBackPressed();
        }
    }

    public enum ShareType {
        USER, CLASS
    }
}
