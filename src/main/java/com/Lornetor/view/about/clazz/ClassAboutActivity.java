/*
 * Shows a class's about screen: a collapsing profile header over a blurred class image, a toolbar
 * title, and a ClassAboutFragment created with clazz. loadViews reads the toolbar and header
 * heights, builds the header view bound to clazz, and starts the blurred image load. getFragment
 * gives the fragment this activity as its ScrollTabHolder. Each onScroll turns the list position
 * into a pixel offset, then moves, fades and resizes the header, title and blur from that offset,
 * clamped at mMinHeaderTranslation. onConfigurationChanged re-reads the dimensions and rebuilds
 * the header, and refresh rebinds it to a new Clazz.
 */
package com.Lornetor.view.about.clazz;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.about.clazz.header.ClassAboutProfileView;
import com.Lornetor.view.about.clazz.header.ClassAboutProfileViewListener;
import com.Lornetor.view.about.clazz.header.ClassAboutProfileView_;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.profile.ScrollTabHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassRefreshListener;

@EActivity(R.layout.activity_class_about)
public class ClassAboutActivity extends DefaultActivity implements ClassAboutProfileViewListener,ScrollTabHolder, ClassRefreshListener {

    //For Configuration Change
    private int mToolbarHeight;
    private int mHeaderHeight;
    /**
     * Most negative translation the header may take, toolbar height minus header height; e.g. a 56
     * px toolbar and a 200 px header give -144, so only the bottom 56 px of the header stays in
     * view.
     */
    private int mMinHeaderTranslation;


    @Extra("clazz")
    Clazz clazz;

    @ViewById(value = R.id.blurred_image)
    ImageView blurredImage;

    @ViewById(value = R.id.blurred_cover_image)
    View blurredCoverImage;

    @ViewById(value = R.id.actionbar_background)
    View actionbarBackground;

    @ViewById(value = R.id.wrapper_actionbar)
    View wrapperActionbar;

    @ViewById(value = R.id.actionbar_title)
    TextView actionbarTitle;

    @ViewById(value = R.id.header)
    FrameLayout header;


    private ClassAboutProfileView mHeaderView;


    /**
     * LinearInterpolator returns its input unchanged, so the title moves in direct proportion to
     * the collapse fraction.
     */
    private final LinearInterpolator sSmoothInterpolator = new LinearInterpolator();
    /**
     * Both rectangles are reused on every scroll event instead of being allocated each time.
     */
    private RectF mHeaderTitleRect = new RectF();
    private RectF mActionBarTitleRect = new RectF();

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    public void loadViews(){
        super.loadViews();

        //For Configuration Change
        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.profile_height);
        // onScroll divides by this value and by mHeaderHeight - mToolbarHeight, so both heights
        // must be read before scrolling starts.
        mMinHeaderTranslation = mToolbarHeight - mHeaderHeight;


        actionbarTitle.setText(clazz.getClassName());

        execute(getSupportFragmentManager());

        // getHeaderView also stores the view in mHeaderView, which onScroll and refresh rely on.
        header.addView(getHeaderView());

        ViewUtils.initImageLoader(this, mImageLoader);

        loadClassImage();

    }

    private void loadClassImage(){
        if(!clazz.isDefaultImage()) {
            // Only a non-default image is fetched: the small URL is cached on disk as both source
            // and result, and blurred before it fills blurredImage.
            Glide.with(this).load(clazz.getSmallUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new BlurTransformation(this, 6, 2)).into(blurredImage);
        }
    }

    private View getHeaderView(){
        mHeaderView = ClassAboutProfileView_.build(this);
        mHeaderView.bind(clazz);
        mHeaderView.setListener(this);
        return mHeaderView;
    }

    @Override
    public String tag() {
        return "class_about_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Each call builds a new fragment carrying clazz.
        ClassAboutFragment _classAboutFragment = ClassAboutFragment_.builder().clazz(clazz).build();
        _classAboutFragment.setScrollTabHolder(this);
        return _classAboutFragment;
    }

    @Override
    public void onClickedChangeProfile(Clazz clazz){
        // The fragment is looked up in the support fragment manager; if none is attached, the
        // click is dropped.
        ClassAboutFragment _classAboutFragment = (ClassAboutFragment)getFragment(getSupportFragmentManager());
        if(_classAboutFragment != null){
            _classAboutFragment.onClickedChangeProfile(clazz);
        }
    }


    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount, int pagePosition) {
        // The header translation used below is max(-scrollY, mMinHeaderTranslation), so it runs
        // from 0 down to the collapsed limit.
        final int scrollY = getScrollY(view);
        setWrapperColor(scrollY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //work for parallax, zooming & alpha
            ViewHelper.setTranslationY(mHeaderView, Math.max(-scrollY, mMinHeaderTranslation));
            // Collapse fraction is the translation divided by the limit; e.g. scrollY 72 with a
            // limit of -144 gives 0.5, and full collapse gives 1.
            float _parallaxAlpha = clamp(ViewHelper.getTranslationY(mHeaderView) / mMinHeaderTranslation, 0.0F, 1.0F);
            // 5 - p - 4 reduces to 1 - p, so header alpha falls from 1 to 0 as the header
            // collapses.
            final float _alpha = clamp(5.0F - _parallaxAlpha - 4, 0.0F, 1.0F);

            // The resize is posted, so it runs later on the UI thread, outside the current scroll
            // callback.
            blurredImage.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams)blurredImage.getLayoutParams();
                    // Once fully collapsed, the blur gets zero height; otherwise it spans the
                    // header plus 15 dp minus the scroll, e.g. a 200 px header, 15 dp as 30 px and
                    // scrollY 72 give 158 px.
                    _layoutParams.height = _alpha == 0 ? 0 : (mHeaderHeight + ViewUtils.DP2PX(15)) - scrollY;
                    blurredImage.setLayoutParams(_layoutParams);
                    // The cover receives the same params object, so it keeps the blurred image's
                    // height.
                    blurredCoverImage.setLayoutParams(_layoutParams);
                }
            });

            if (mHeaderView.getTitleView() != null) {
                interpolateTitle(mHeaderView.getTitleView(), actionbarTitle, sSmoothInterpolator.getInterpolation(_parallaxAlpha), Math.max(-scrollY, mMinHeaderTranslation));
            }

            ViewUtils.setAlphaForView(actionbarBackground, 1.0f - _alpha);
            mHeaderView.interpolateAlpha(_alpha);
        }else{
            // Without the translation path above, the fraction comes straight from the clamped
            // offset, and the header is moved through its top margin further down.
            float _parallaxAlpha = clamp(Math.max(-scrollY, mMinHeaderTranslation) / (float) mMinHeaderTranslation, 0.0F, 1.0F);
            float _alpha = clamp(5.0F - _parallaxAlpha - 4, 0.0F, 1.0F);

            if (mHeaderView.getTitleView() != null) {
                interpolateTitle(mHeaderView.getTitleView(), actionbarTitle, sSmoothInterpolator.getInterpolation(_parallaxAlpha), Math.max(-scrollY, mMinHeaderTranslation));
            }

            ViewHelper.setTranslationY(blurredImage, Math.max(-scrollY, mMinHeaderTranslation));
            ViewHelper.setTranslationY(blurredCoverImage, Math.max(-scrollY, mMinHeaderTranslation));
            ViewUtils.setAlphaForView(actionbarBackground, 1.0f - _alpha);
            setHeaderLayout(Math.max(-scrollY, mMinHeaderTranslation));
            mHeaderView.interpolateAlpha(_alpha);
        }
    }

    private void setWrapperColor(int scrollY){
        // This holds only once scrollY reaches mHeaderHeight - mToolbarHeight; e.g. with a limit
        // of -144, scrollY 150 clamps to -144 and turns the bar green with a white title, while
        // scrollY 100 keeps both transparent.
        if(Math.max(-scrollY, mMinHeaderTranslation) == mMinHeaderTranslation){
            actionbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            wrapperActionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.green_500));
        }else{
            actionbarTitle.setTextColor(ContextCompat.getColor(this, R.color.transparent));
            wrapperActionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    /**
     * Work for Header Margin
     */
    private void setHeaderLayout(float top){
        RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams)header.getLayoutParams();
        // Negative values pull the header up; the int cast drops any fraction of top.
        _layoutParams.topMargin = (int)top;
        header.setLayoutParams(_layoutParams);
        header.requestLayout();
    }

    private void interpolateTitle(View headerTitleView, View actionbarTitleView, float parallaxAlpha, float headerTranslation) {
        getOnScreenRect(mHeaderTitleRect, headerTitleView);
        getOnScreenRect(mActionBarTitleRect, actionbarTitleView);

        //Title Position
        float _distance = -(mActionBarTitleRect.top + mHeaderTitleRect.bottom) * parallaxAlpha;
        // At fraction 0 the offset is only -headerTranslation, which moves the title down by as
        // much as the header moved up; at 1 it is also lifted by the action bar title's top plus
        // the header title's bottom.
        ViewHelper.setTranslationY(headerTitleView, _distance - headerTranslation);

        //Title Size
        interpolateTitleSize(headerTitleView, headerTranslation);
    }

    private void interpolateTitleSize(View titleView, float headerTranslation){
        // The size in sp runs from 36 with the header at rest down to 18 when fully collapsed;
        // e.g. a translation of -72 over a 144 px range gives 18 + 0.5 * 18 = 27.
        float _size = 18 + ((1 - (-headerTranslation / (mHeaderHeight - mToolbarHeight))) * (36 - 18));
        // Only a lower bound of 18 is applied; a positive translation would give a size above 36.
        float _resultSize = (18 > _size) ? 18 : _size;

        ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_SP, _resultSize);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // The values are each view's bounds relative to its own parent.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }


    // Limits value to the range between the second and third arguments.
    private static float clamp(float value, float max, float min) {
        // The second argument is the lower bound and the third the upper; clamp(1.3, 0, 1) gives
        // min(1.3, 1) = 1, then max(1, 0) = 1.
        return Math.max(Math.min(value, min), max);
    }

    //Work for scrolling tab (fragment) to get scroll value between other fragment and activity.
    private int getScrollY(AbsListView view) {
        View firstChild = view.getChildAt(0);

        // An empty list has no first child and reports zero scroll.
        if (firstChild == null) return 0;

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = firstChild.getTop();
        int headerOffset = 0;

        if (firstVisiblePosition >= 1) {
            headerOffset = mHeaderHeight;
        }

        // Every row above counts at the first visible child's height; e.g. position 0 with top -40
        // gives 40, and position 3 with 100 px rows and top -20 gives 20 + 300 + mHeaderHeight.
        return -top + firstVisiblePosition * firstChild.getHeight() + headerOffset;
    }

    //For Configuration Change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dimensions are read again because the new configuration may select different resource
        // values.
        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.profile_height);
        mMinHeaderTranslation = mToolbarHeight - mHeaderHeight;

        getToolbar().setMinimumHeight(mToolbarHeight);

        RelativeLayout.LayoutParams _blurredLayoutParams = (RelativeLayout.LayoutParams)blurredImage.getLayoutParams();
        _blurredLayoutParams.height = mHeaderHeight;
        blurredImage.setLayoutParams(_blurredLayoutParams);
        blurredCoverImage.setLayoutParams(_blurredLayoutParams);

        RelativeLayout.LayoutParams _backgroundLayoutParams = (RelativeLayout.LayoutParams)wrapperActionbar.getLayoutParams();
        _backgroundLayoutParams.height = mToolbarHeight;
        wrapperActionbar.setLayoutParams(_backgroundLayoutParams);
        actionbarBackground.setLayoutParams(_backgroundLayoutParams);

        // The old header is discarded, and a fresh one is built, bound to clazz and stored in
        // mHeaderView.
        header.removeAllViews();
        header.addView(getHeaderView());

        FrameLayout.LayoutParams _headerLayoutParams = (FrameLayout.LayoutParams)mHeaderView.getLayoutParams();
        _headerLayoutParams.height = mHeaderHeight;
        mHeaderView.setLayoutParams(_headerLayoutParams);
    }

    @Override
    public void refresh(Clazz clazz) {
        // The header view is rebound and the blurred image is reloaded. If the new clazz uses the
        // default image, the previous blur is cleared.
        this.clazz = clazz;
        // mHeaderView must already exist, so refresh works only after loadViews has run.
        mHeaderView.bind(clazz);
        if(clazz.isDefaultImage()) {
            // Clearing cancels any pending load into the view before the drawable is removed, so
            // an earlier blur cannot reappear.
            Glide.clear(blurredImage);
            blurredImage.setImageDrawable(null);
        }
        loadClassImage();
    }
}
