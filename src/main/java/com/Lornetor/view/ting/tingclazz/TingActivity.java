/*
 * Hosts the ting list fragment under a collapsing profile header. loadViews() reads the toolbar
 * and header heights, sets this activity as the header's listener and adds the fragment built by
 * getFragment(). As the list scrolls, the fragment reports through onScroll(): the header slides
 * up until only a toolbar-high strip remains, the blurred image shrinks and the action bar
 * background fades in, turning the wrapper green once the header is fully collapsed. The fragment
 * hands the loaded ting back through onLodedTingInfo() for the header, and configuration changes
 * reread the toolbar height and recompute the collapse limit.
 */
package com.Lornetor.view.ting.tingclazz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.profile.ScrollTabHolder;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.ting.tingclazz.header.TingHeaderProfileListener;
import com.Lornetor.view.ting.tingclazz.header.TingProfileHeader;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_class_ting)
public class TingActivity extends DefaultActivity implements ScrollTabHolder,
        TingFragment.TingFragmentListener, TingHeaderProfileListener {

    @Extra("target")
    Target target;

    /**
     * navigation
     */
    @ViewById(R.id.actionbar_background)
    View actionbarBackground;
    @ViewById(R.id.wrapper_actionbar)
    View wrapperActionbar;

    /*
     * Profile Header View
     */
    @ViewById(R.id.header_view)
    TingProfileHeader headerView;

    /**
     * Profile BG View
     */
    @ViewById(R.id.blurred_image)
    ImageView blurredImage;

    private int mHeaderHeight;
    /**
     * Negative header offset at full collapse, toolbar height minus header height: for example 56
     * - 250 = -194 px; header translation never goes below this.
     */
    private int mMinHeaderTranslation;
    private int mToolbarHeight;

    @Override
    public void loadViews() {
        super.loadViews();

        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.profile_height);
        mMinHeaderTranslation = mToolbarHeight - mHeaderHeight;

        headerView.setListener(this);
        execute(getSupportFragmentManager());

    }

    @Override
    public String tag() {
        return "ting_class_fragment";
    }

    @Override
    public Fragment getFragment() {
        // The fragment receives the same target and this activity as its scroll holder, which is
        // how list movement reaches onScroll() below.
        TingFragment tingFragment = TingFragment_.builder().target(target).build();
        tingFragment.setScrollTabHolder(this);

        return tingFragment;
    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int pagePosition) {
        /*
         * Show header Image
         */
        int scrollY = getScrollY(view);

        setWrapperColor(scrollY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The header follows the list upward but stops at the limit: with a limit of -194,
            // scrollY 100 moves it to -100, while scrollY 300 leaves it at -194.
            ViewHelper.setTranslationY(headerView, Math.max(-scrollY, mMinHeaderTranslation));

            // Fraction of collapse in 0..1, read back from the applied translation: -100 / -194 is
            // about 0.52.
            float summary = clamp(ViewHelper.getTranslationY(headerView) / mMinHeaderTranslation, 0.0f, 1.0f);
            // 5 - summary - 4 equals 1 - summary, so alpha falls from 1 when expanded to 0 when
            // collapsed; with summary 0.52 it is about 0.48.
            final float alpha = clamp(5.0F - summary - 4.0f, 0.0f, 1.0f);
            // The resize is posted to the image's message queue instead of being applied during
            // the scroll callback.
            blurredImage.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blurredImage.getLayoutParams();
                    // The image shrinks by the scroll distance and is set to zero height once
                    // alpha reaches 0, that is at full collapse.
                    params.height = alpha == 0 ? 0 : mHeaderHeight - scrollY;
                    blurredImage.setLayoutParams(params);

                }
            });
            // The action bar background fades in by exactly as much as the header fades out.
            ViewUtils.setAlphaForView(actionbarBackground, 1 - alpha);
            headerView.interpolateAlpha(alpha);

        } else {
            // Before Honeycomb the header is moved by its top margin in setHeaderLayout() instead
            // of by a translation, while the blurred image is translated.
            float summary = clamp((float) Math.max(-scrollY, mMinHeaderTranslation) / mMinHeaderTranslation, 0.0f,
                    1.0f);

            float alpha = clamp(5.0F - summary - 4.0f, 0.0f, 1.0f);

            ViewHelper.setTranslationY(blurredImage, Math.max(-scrollY, mMinHeaderTranslation));
            ViewUtils.setAlphaForView(actionbarBackground, 1 - alpha);
            setHeaderLayout(Math.max(-scrollY, mMinHeaderTranslation));

            headerView.interpolateAlpha(alpha);

        }

    }

    /*
     * Set Wrapper color
     */
    private void setWrapperColor(int scrollY) {
        // True once the scroll reaches or passes the collapse distance, that is scrollY >= header
        // height - toolbar height.
        boolean isContacted = Math.max(-scrollY, mMinHeaderTranslation) == mMinHeaderTranslation;

        if (isContacted) {
            wrapperActionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.green_500));
        } else {
            wrapperActionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    private void setHeaderLayout(float y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        params.topMargin = (int) y;
        headerView.setLayoutParams(params);
        headerView.requestLayout();
    }

    /**
     * Despite the parameter names, the second argument is the lower bound and the third the upper
     * bound: clamp(1.3f, 0, 1) returns 1 and clamp(-0.2f, 0, 1) returns 0.
     */
    private static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Estimates the list's scroll distance from the first visible child, treating every earlier
     * row as tall as that child.
     */
    private int getScrollY(AbsListView view) {
        View child = view.getChildAt(0);

        // An empty list counts as unscrolled.
        if (child == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = child.getTop();

        int headerHeight = 0;

        // Once the first visible row is past position 0, the header height is added: position 2,
        // top -30, child height 100 and header 250 give 30 + 200 + 250 = 480.
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * child.getHeight() + headerHeight;
    }

    @Override
    public void onLodedTingInfo(Ting ting) {
        headerView.bind(ting);

    }

    @Override
    public void onClickedClass(Clazz clazz) {
        // Opens the clicked class with CLEAR_TOP, so if that activity already runs in the task,
        // the activities above it are closed.
        ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(Target.convert(clazz)).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skipped when the views are not bound yet; the toolbar height can change with the
        // configuration, so it and the collapse limit are reread while mHeaderHeight keeps its
        // earlier value.
        if (wrapperActionbar != null) {
            mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            mMinHeaderTranslation = mToolbarHeight - mHeaderHeight;

            ViewGroup.LayoutParams params = wrapperActionbar.getLayoutParams();
            params.height = mToolbarHeight;
            wrapperActionbar.setLayoutParams(params);

            // The same params object, now with the new height, is given to both views.
            actionbarBackground.setLayoutParams(params);

            wrapperActionbar.requestLayout();
        }
    }
}
