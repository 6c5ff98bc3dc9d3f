/*
 * Hosts the pincode step of the reset. The account found in the first step arrives as the "user"
 * extra in n and is passed to the pincode fragment that getFragment builds. loadViews hands the
 * support fragment manager to execute.
 */
package com.Lornetor.view.start.reset_password.certification;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Reset password step 2: the pincode sent to the account's e-mail or mobile number.
 */
@EActivity(R.layout.activity_process)
public class CertifyMobileActivity extends DefaultActivity {

    @Extra("user")
    User n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "certify_mobile_fragment";
    }

    @Override
    public Fragment getFragment() {
        // A new fragment is built on every call, each carrying the same user.
        return CertifyMobileFragment_.builder()
                .user(n)
                .build();
    }
}
