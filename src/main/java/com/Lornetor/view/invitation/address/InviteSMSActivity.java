/*
 * Hosts the SMS invitation screen. After the base class loads its views, loadViews runs execute
 * with the support fragment manager, and getFragment supplies an InviteSMSFragment built with the
 * clazz extra under a fixed tag.
 */
package com.Lornetor.view.invitation.address;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class InviteSMSActivity extends DefaultActivity {

	@Extra("clazz")
	Clazz clazz;
	
	@Override
	public void loadViews() {
		super.loadViews();
		execute(getSupportFragmentManager());
	}

	@Override
	public String tag() {
		return "invite_sms_fragment";
	}

	@Override
	public Fragment getFragment() {
		return InviteSMSFragment_.builder()
				.clazz(clazz).build();
	}
}
