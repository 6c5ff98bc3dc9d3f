/*
 * loadViews asks SchoolPresenter for the school named by the target extra, and the presenter
 * answers through notifySchool. The first answer fills mTabs and installs the pager. Later answers
 * are passed to each tab fragment through apply. Subscribe and unsubscribe requests from the tabs
 * go to presenter.changeSubscription. The tab count, titles and fragments are all read from mTabs,
 * whose order sets the tab positions.
 */
package com.Lornetor.view.school;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.TextTabActivity;
import com.Lornetor.view.school.classes.ClassesFragment;
import com.Lornetor.view.school.classes.ClassesFragment_;
import com.Lornetor.view.school.feed.SchoolMentsFragment;
import com.Lornetor.view.school.feed.SchoolMentsFragment_;
import com.Lornetor.view.school.noticeboards.SchoolNoticeboardFragment;
import com.Lornetor.view.school.noticeboards.SchoolNoticeboardFragment_;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A school's page: its news, its notices and its classes, one tab each, under the school name.
 * The school's menus decide whether the news and notices tabs show. A subscription switched on
 * one tab is sent to the server here and then applied to every tab.
 */
@EActivity(R.layout.activity_school)
public class SchoolActivity extends TextTabActivity implements SchoolView, SchoolListener {

    /**
     * Supplies the id to load and the title shown until the school arrives.
     */
    @Extra("target")
    Target target;

    @ViewById(R.id.tabs)
    PagerSlidingTabStrip tabStrip;

    @ViewById(R.id.pager)
    ViewPager viewPager;

    @Bean
    SchoolPresenter presenter;

    private School mSchool;
    /**
     * The order here is the page order; getTitle, getFragment and apply all index into this list.
     */
    private final List<Tab> mTabs = new ArrayList<>();

    private enum Tab { NEWS, NOTICES, CLASSES }

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), target.getName());

        presenter.setView(this);
        presenter.loadSchool(target.getId());
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    /**
     * The first school builds the tabs; a later one (after a subscription change) is handed to
     * the tabs already shown.
     */
    @Override
    public void notifySchool(School school) {
        mSchool = school;

        if (viewPager.getAdapter() == null) {
            ActivityUtils.setNavigation(getSupportActionBar(), school.getName());

            // A school without menus shows both walls.
            mTabs.clear();
            // For example, a menu with news hidden and notices visible gives NOTICES then CLASSES,
            // which puts the classes tab at index 1.
            if (school.getMenu() == null || school.getMenu().isVisibleNews()) {
                mTabs.add(Tab.NEWS);
            }
            if (school.getMenu() == null || school.getMenu().isVisibleNoticeboards()) {
                mTabs.add(Tab.NOTICES);
            }
            mTabs.add(Tab.CLASSES);

            // The limit equals the tab count, so every tab's fragment stays alive and apply can
            // reach all of them.
            viewPager.setOffscreenPageLimit(mTabs.size());
            // mTabs and mSchool are set before the adapter, because the tab methods below answer
            // from them.
            viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), this));
            tabStrip.setViewPager(viewPager);
        } else {
            apply(school);
        }
    }

    private void apply(School school) {
        for (int i = 0; i < mTabs.size(); i++) {
            // Fragments are looked up by position; a missing one, or one of another type, fails
            // every instanceof check and is skipped.
            Fragment fragment = ActivityUtils.getFragment(getSupportFragmentManager(), i);

            if (fragment instanceof SchoolMentsFragment) {
                ((SchoolMentsFragment) fragment).apply(school);
            } else if (fragment instanceof SchoolNoticeboardFragment) {
                ((SchoolNoticeboardFragment) fragment).apply(school);
            } else if (fragment instanceof ClassesFragment) {
                ((ClassesFragment) fragment).apply(school);
            }
        }
    }

    @Override
    public void onSubscribe(School school) {
        // true subscribes and false unsubscribes; both paths share one presenter call.
        presenter.changeSubscription(school, true);
    }

    @Override
    public void onUnsubscribe(School school) {
        presenter.changeSubscription(school, false);
    }

    @Override
    public int getTabCounts() {
        return mTabs.size();
    }

    @Override
    public String getTitle(int index) {
        switch (mTabs.get(index)) {
            case NEWS:
                return getString(R.string.subnav_school_news);
            case NOTICES:
                return getString(R.string.subnav_school_notices);
            // Reached only for CLASSES, the one remaining tab.
            default:
                return getString(R.string.subnav_school_classes);
        }
    }

    @Override
    public Fragment[] getFragment() {
        // Each builder gets mSchool, so the result is only meaningful after notifySchool has set
        // it.
        Fragment[] fragments = new Fragment[mTabs.size()];

        for (int i = 0; i < mTabs.size(); i++) {
            switch (mTabs.get(i)) {
                case NEWS:
                    // Only the news fragment is told its tab position.
                    fragments[i] = SchoolMentsFragment_.builder().school(mSchool).position(i).build();
                    break;
                case NOTICES:
                    fragments[i] = SchoolNoticeboardFragment_.builder().school(mSchool).build();
                    break;
                default:
                    fragments[i] = ClassesFragment_.builder().school(mSchool).build();
                    break;
            }
        }

        return fragments;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the page, and the item still goes to the superclass afterward.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
