/*
 * Picks and builds the write screen for one target, such as a class, user, topic, ting, school or
 * shared content, from intent extras. loadViews hands the support fragment manager to execute, and
 * getFragment is overridden to return what getWriteFragment builds. Each ShowType case passes only
 * the extras its fragment builder takes. Back presses go to the current WriteFragment so it can
 * confirm its content before the screen closes.
 */
package com.Lornetor.view.ment.write;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Outer;
import com.Lornetor.model.School;
import com.Lornetor.model.Ting;
import com.Lornetor.model.Topic;
import com.Lornetor.model.User;
import com.Lornetor.model.Video;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.ment.write.clazz.ClassExternalWriteFragment_;
import com.Lornetor.view.ment.write.clazz.ClassPhotoWriteFragment_;
import com.Lornetor.view.ment.write.clazz.ClassTopicWriteFragment_;
import com.Lornetor.view.ment.write.clazz.ClassVideoWriteFragment_;
import com.Lornetor.view.ment.write.clazz.ClassWriteFragment_;
import com.Lornetor.view.ment.write.clazz.CounselingWriteFragment_;
import com.Lornetor.view.ment.write.school.SchoolWriteFragment_;
import com.Lornetor.view.ment.write.ting.TingWriteFragment_;
import com.Lornetor.view.ment.write.user.UserExternalWriteFragment_;
import com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_;
import com.Lornetor.view.ment.write.user.UserWriteFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class FixedWriteActivity extends DefaultActivity {

    /**
     * These fields are filled from extras with the matching keys, and a field whose key was not
     * sent stays null.
     */
    @Extra("ting")
    protected Ting ting;

    @Extra("video")
    protected Video video;

    @Extra("id")
    protected String albumId;

    @Extra("photos")
    protected String photos;

    @Extra("topic")
    protected Topic topic;

    @Extra("user")
    protected User user;

    @Extra("school")
    protected School school;

    @Extra("clazz")
    protected Clazz clazz;

    @Extra("outer")
    protected Outer outer;

    /**
     * Chooses the write fragment; its intent key is "type", not the field name.
     */
    @Extra("type")
    protected ShowType op;

    @Override public void loadViews() {
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override public String tag() {
        return "write_fragment";
    }

    @Override public Fragment getFragment() {
        return getWriteFragment();
    }

    /**
     * op must be set, because a null op makes the switch throw NullPointerException. Fields a case
     * does not pass, such as video for CLASS, are ignored even when present. Example: CLASS_PHOTO
     * gives a ClassPhotoWriteFragment_ carrying clazz, photos and albumId.
     */
    protected Fragment getWriteFragment() {
        Fragment fragment;

        switch (op) {
            case CLASS:
                fragment = ClassWriteFragment_.builder().clazz(clazz).topic(topic).build();
                break;

            case EXTERNAL_CLASS:
                fragment = ClassExternalWriteFragment_.builder().clazz(clazz).outer(outer).build();
                break;

            case EXTERNAL_USER:
                fragment = UserExternalWriteFragment_.builder().user(user).outer(outer).build();
                break;

            case CLASS_VIDEO:
                fragment = ClassVideoWriteFragment_.builder().clazz(clazz).video(video).albumId(albumId).build();
                break;

            case CLASS_PHOTO:
                fragment = ClassPhotoWriteFragment_.builder().clazz(clazz).photos(photos).albumId(albumId).build();
                break;

            case USER:
                fragment = UserWriteFragment_.builder().user(user).build();
                break;

            case USER_PHOTO:
                fragment = UserPhotoWriteFragment_.builder().user(user).photos(photos).albumId(albumId).build();
                break;

            case CLASS_TOPIC:
                fragment = ClassTopicWriteFragment_.builder().clazz(clazz).topic(topic).build();
                break;

            case TING:
                fragment = TingWriteFragment_.builder().ting(ting).build();
                break;

            case SCHOOL:
                fragment = SchoolWriteFragment_.builder().school(school).build();
                break;

            case COUNSELING:
                fragment = CounselingWriteFragment_.builder().clazz(clazz).build();
                break;

            // NONE, and any other value without a case, gets a blank Fragment.
            default:
                fragment = new Fragment();
                break;
        }

        return fragment;
    }

    @Override public void onBackPressed() {
        WriteFragment fragment = (WriteFragment) getFragment(getSupportFragmentManager());

        // While a fragment with a created view is present, back is consumed and confirmContent is
        // called, so the activity stays open; only when there is no fragment or no view does the
        // default back handling run.
        if (fragment != null && fragment.getView() != null) {
            fragment.confirmContent();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Selects the screen that getWriteFragment builds; as an enum it is Serializable and travels
     * under the "type" extra.
     */
    public enum ShowType {
        CLASS,
        CLASS_VIDEO,
        CLASS_PHOTO,
        COUNSELING,
        CLASS_TOPIC,
        USER,
        USER_PHOTO,
        TING,
        SCHOOL,
        EXTERNAL_CLASS,
        EXTERNAL_USER,
        NONE
    }
}
