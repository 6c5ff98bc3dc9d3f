/*
 * Screen for starting a new class, shown as swipeable text tabs: a regular-class tab, plus an
 * open-class tab only when no school was passed in. The tab count and the fragment list both come
 * from fromSchool, so they agree. Each resume reports the screen name to the session and the event
 * tracker.
 */
package com.Lornetor.view.clazz.create;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.clazz.create.open.OpenFragment_;
import com.Lornetor.view.clazz.create.regular.RegularFragment_;
import com.Lornetor.view.defaults.TextTabActivity;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tab)
public class CreateClassActivity extends TextTabActivity {

	@Extra("school")
	School school;

	@ViewById(R.id.tabs)
    PagerSlidingTabStrip tabStrip;

	@ViewById(R.id.pager)
	ViewPager viewPager;

	private TextTabActivity.SectionsPagerAdapter mSectionsPagerAdapter;

    @Bean ExtendedEventTracker eventTracker;

    private final String screenName = "Start new class";
    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_start_new_class);
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_close_white));

        // The adapter is given this activity, whose getFragment, getTitle and getTabCounts
        // overrides below describe the tabs.
        mSectionsPagerAdapter = new TextTabActivity.SectionsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mSectionsPagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    private void sendAnalytics() {
        String pageName = screenName;

        Session.sharedManager().setCurPageName(pageName);

        eventTracker.sendPageStart(pageName);

        CLog.e("SCREEN NAME : " + pageName);
    }


    @Override
	public String getTitle(int position) {
		// position indexes the string array directly, so the array must hold at least as many
		// titles as getTabCounts returns.
		return getResources().getStringArray(R.array.create_class_titles)[position];
	}

	@Override
	public Fragment[] getFragment() {
		Fragment[] fragments;

		// The school is also passed to the regular fragment when fromSchool is false, in which
		// case it may be null or have an empty id.
		if (fromSchool()) {
			// 학교에서 넘어 왔을 때는 OPEN 클래스 없이 오픈 클래스 탭 없이!
			fragments = new Fragment[1];
			fragments[0] = new RegularFragment_().builder().school(school).build();


		} else {
			fragments = new Fragment[2];
			fragments[0] = new RegularFragment_().builder().school(school).build();
			fragments[1] = new OpenFragment_();
		}

		return fragments;
	}

	@Override
	public int getTabCounts() {
		return (fromSchool()) ? 1 : 2;
	}

	private boolean fromSchool() {
		// Only a school with a non-null, non-empty id counts; for example, a School object whose
		// id is null still yields two tabs.
		return (school != null && school.getId() != null && !"".equals(school.getId()));
	}
}
