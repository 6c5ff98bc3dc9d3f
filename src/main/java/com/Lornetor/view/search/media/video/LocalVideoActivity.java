/*
 * Hosts the player screen for one Video taken from the "video" intent extra; tag and getFragment
 * supply the fragment tag and a LocalVideoFragment built with that video.
 */
package com.Lornetor.view.search.media.video;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Video;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_photo)
public class LocalVideoActivity extends DefaultActivity {

	@Extra("video")
	Video video;

	@Override
	public void loadViews() {
		super.loadViews();

		execute(getSupportFragmentManager());
	}

	@Override
	public String tag() {
		return "local_video_fragment";
	}

	@Override
	public Fragment getFragment() {
		// video is already read from the extras here, since extras are injected before onCreate.
		return LocalVideoFragment_.builder().video(video).build();
	}
}
