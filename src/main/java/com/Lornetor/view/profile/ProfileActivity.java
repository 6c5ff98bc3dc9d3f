/*
 * Abstract base for profile screens where a tall header sits above tabbed lists and collapses as
 * the current tab's list scrolls. Each onScroll from the visible page turns the list's estimated
 * scroll offset into several effects. The header container translates, the blurred images move
 * with a parallax, the action bar fades in and the header fades out. The header title moves,
 * narrows and shrinks toward the action bar title. loadViews must run before any scroll event,
 * because it builds the pager adapter and reads the header dimensions. onConfigurationChanged
 * reloads those dimensions and resets the cached title widths. Subclasses supply the header view,
 * the title view and the header fade.
 */
package com.Lornetor.view.profile;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ExtendViewPager;
import com.Lornetor.view.custom.UploadBar;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.StickyTabActivity;
import com.Lornetor.view.profile.clazz.footer.ClassFooter;
import com.Lornetor.view.profile.user.footer.UserFooter;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class ProfileActivity extends StickyTabActivity implements ViewPager.OnPageChangeListener, ProfileListener, ScrollTabHolder {

    /**
     * Linear, so getInterpolation returns the ratio unchanged and the title color swap happens
     * only at exactly 1.
     */
    private final LinearInterpolator sSmoothInterpolator = new LinearInterpolator();

    /**
     * Reused on every scroll event. getOnScreenRect fills them with bounds relative to each view's
     * parent, not to the screen.
     */
    protected RectF mHeaderTitleRect = new RectF();
    protected RectF mActionBarTitleRect = new RectF();

    @Extra("position")
    protected int position;

    @Extra("target")
    protected Target target;

    @Bean
    protected ExtendedEventTracker eventTracker;

    /**
     * mMinHeaderTranslation is negative. For example, with a header of 300, a minimum of 100 and a
     * toolbar of 56 it is 100 + 56 - 300 = -144. This is the furthest the header may move up.
     */
    protected int mTransitionY, mMinHeaderTranslation, mToolbarHeight, mHeaderHeight, mMinHeaderHeight;
    /**
     * Cached widths for the title animation. Zero means not yet measured.
     */
    private int actionTitleWidth, titleWidth;

    /**
     * Set when an event reports scrollY 0. The next event is then skipped and the flag is cleared.
     */
    private boolean isTop;

    private StickySectionsPagerAdapter mPagerAdapter;

    @ViewById(R.id.pager)
    protected ExtendViewPager mViewPager;

    @ViewById(R.id.class_footer_view)
    protected ClassFooter mClassFooterView;

    @ViewById(R.id.user_footer_view)
    protected UserFooter mUserFooterView;

    @ViewById(R.id.upload_bar)
    protected UploadBar mUploadBar;

    @ViewById(R.id.blurred_image)
    protected ImageView blurredImage;

    @ViewById(R.id.blurred_cover_image)
    protected View blurredCoverImage;

    @ViewById(R.id.header_container)
    protected View mHeaderContainer;

    @ViewById(R.id.actionbar_background)
    protected View mWrapperActionbar;

    @ViewById(R.id.wrapper_trick_view)
    protected View wrapperTrickView;

    @ViewById(R.id.title_container)
    protected View mTitleContainer;

    @ViewById(R.id.actionbar_title)
    protected TextView mActionBarTitle;

    @ViewById(R.id.tabs)
    protected PagerSlidingTabStrip mTabs;

    @ViewById(R.id.header)
    protected FrameLayout mHeader;

    @ViewById(R.id.wrapper_icon)
    protected ImageView mWrapperIcon;

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), "");

        // The activity is passed as the scroll-content holder, so the tab fragments report their
        // list scrolling back through onScroll.
        mPagerAdapter = new StickyTabActivity.StickySectionsPagerAdapter(getSupportFragmentManager(), this);
        mPagerAdapter.setTabHolderScrollingContent(this);
        // Keeps up to four pages on each side of the current one attached, so their lists keep
        // their scroll state.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setViewPager(mViewPager);
        mTabs.setOnPageChangeListener(this);

        mHeader.addView(getHeaderView());

        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_profile_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        // Depends on the three dimensions read just above. onConfigurationChanged repeats this
        // derivation.
        mMinHeaderTranslation = mMinHeaderHeight + mToolbarHeight - mHeaderHeight;
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics(mViewPager.getCurrentItem());
    }

    /**
     * The 200 ms delay gives the fragment at position time to attach. If none is found yet,
     * nothing is sent. new Handler() uses the calling thread's Looper, so this must be called from
     * a thread that has one.
     */
    protected void sendAnalytics(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultFragment defaultFragment = ((DefaultFragment)ActivityUtils.getFragment(getSupportFragmentManager(), position));

                if (defaultFragment != null) {
                    defaultFragment.sendAnalytics();
                }
            }
        }, 200);
    }

    /**
     * Defaults for subclasses. With 0 tabs, resetHolderScroll loops over nothing.
     */
    @Override
    public ScrollTabHolderFragment[] getFragments() {
        return null;
    }

    @Override
    public int getTabCounts() {
        return 0;
    }

    @Override
    public String getTitle(int position) {
        // position must be within the length of the tab title array.
        return getResources().getStringArray(R.array.class_profile_tab_titles)[position];
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The new tab scrolls its list to the header's visible height, which is its height plus its
     * negative translation, so its content lines up under the header. The other attached tabs
     * reset their footers.
     */
    @Override
    public void onPageSelected(int position) {
        ScrollTabHolder scrollTabHolder = mPagerAdapter.getScrollTabHolders().valueAt(position);
        if (scrollTabHolder != null) {
            scrollTabHolder.adjustScroll((int) (mHeaderContainer.getHeight() + ViewHelper.getTranslationY(mHeaderContainer)));

            resetHolderScroll(position);
        }

        sendAnalytics(position);
    }

    public int getCurrentAdjustHeight() {
        return (int) (mHeaderContainer.getHeight() + ViewHelper.getTranslationY(mHeaderContainer));
    }

    private void resetHolderScroll(int position) {
        for (int i = 0; i < getTabCounts(); ++i) {
            if (i != position) {
                ScrollTabHolderFragment scrollTabHolderFragment = (ScrollTabHolderFragment)ActivityUtils.getFragment(getSupportFragmentManager(), i);
                if (scrollTabHolderFragment != null && scrollTabHolderFragment.getView() != null) {
                    scrollTabHolderFragment.resetHolderFooter();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void adjustScroll(int scrollHeight) {        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, final int pagerPosition) {
        // Offscreen pages also report scrolling. Only the current page may move the header.
        if (mViewPager.getCurrentItem() != pagerPosition) {
            return;
        }

        int scrollY = getScrollY(view);

        // the scroll event right after reaching the top is skipped
        if (isTop) {
            isTop = false;
            return;
        } else {
            isTop = scrollY == 0;
        }

        // The header follows the list until it reaches the limit. With a limit of -144, scrollY 50
        // gives -50 and scrollY 500 gives -144.
        mTransitionY = Math.max(-scrollY, mMinHeaderTranslation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewHelper.setTranslationY(mHeaderContainer, Math.max(-scrollY, mMinHeaderTranslation));
            // The blurred images move half as far, which gives the parallax. scrollY 101 gives -50
            // by integer division.
            ViewHelper.setTranslationY(blurredImage, Math.max(-scrollY / 2, mMinHeaderTranslation));
            ViewHelper.setTranslationY(blurredCoverImage, Math.max(-scrollY / 2, mMinHeaderTranslation));

            // Both values are negative, so ratio runs from 0 when expanded to 1 when collapsed.
            // fadeValue reduces to 1 - ratio: ratio 0.25 gives 0.75 header alpha and 0.25 action
            // bar alpha.
            float ratio = clamp(ViewHelper.getTranslationY(mHeaderContainer) / (float) mMinHeaderTranslation, 0.0f, 1.0f);
            float fadeValue = clamp((5.0f - ratio) - 4.0f, 0.0f, 1.0f);
            float titleInterpolatedValue = sSmoothInterpolator.getInterpolation(ratio);

            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams)wrapperTrickView.getLayoutParams();
            // Not clamped, so it keeps falling as the list scrolls. With a header of 300 and a
            // minimum of 100, scrollY 50 gives 150.
            topLayoutParams.topMargin =  mHeaderHeight - mMinHeaderHeight - scrollY;
            wrapperTrickView.setLayoutParams(topLayoutParams);

            if (getTitleView() != null) {
                titleInterpolate(getTitleView(), mActionBarTitle, titleInterpolatedValue, scrollY);
            }

            ViewUtils.setAlphaForView(mWrapperActionbar, 1.0f - fadeValue);
            setAlphaToHeader(fadeValue);
        } else {
            // The header container gets no translation here, so ratio is computed from the clamped
            // value directly. The header is then moved by setHeaderLayout through its top margin,
            // and the blurred images move by the full scroll rather than half.
            float ratio = clamp((float) Math.max(-scrollY, mMinHeaderTranslation) / (float) mMinHeaderTranslation, 0.0f, 1.0f);
            float fadeValue = clamp((5.0f - ratio) - 4.0f, 0.0f, 1.0f);
            float titleInterpolatedValue = sSmoothInterpolator.getInterpolation(ratio);

            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams)wrapperTrickView.getLayoutParams();
            topLayoutParams.topMargin =  mHeaderHeight - mMinHeaderHeight - scrollY;
            wrapperTrickView.setLayoutParams(topLayoutParams);

            if (getTitleView() != null) {
                titleInterpolate(getTitleView(), mActionBarTitle, titleInterpolatedValue, scrollY);
            }

            ViewHelper.setTranslationY(blurredImage, Math.max(-scrollY, mMinHeaderTranslation));
            ViewHelper.setTranslationY(blurredCoverImage, Math.max(-scrollY, mMinHeaderTranslation));

            ViewUtils.setAlphaForView(mWrapperActionbar, 1.0f - fadeValue);
            setAlphaToHeader(fadeValue);
            setHeaderLayout(Math.max(-scrollY, mMinHeaderTranslation));
        }

    }

    /**
     * Moves the header container through its top margin instead of a translation. The margin is
     * the negative clamped offset.
     */
    private void setHeaderLayout(float mTitleContainerTranslationY) {
        RelativeLayout.LayoutParams mHeaderParams = (RelativeLayout.LayoutParams)mHeaderContainer.getLayoutParams();
        mHeaderParams.topMargin = (int)mTitleContainerTranslationY;
        mHeaderContainer.setLayoutParams(mHeaderParams);

        mHeaderContainer.requestLayout();
    }

    private void titleInterpolate(View mTitleView, View mActionBarTitle, float titleInterpolatedValue, float scrollY) {
        getOnScreenRect(mHeaderTitleRect, mTitleView);
        getOnScreenRect(mActionBarTitleRect, mActionBarTitle);
        // A left edge of 0 is taken to mean the title is not laid out yet, so position, size and
        // width are left unchanged.
        if (mHeaderTitleRect.left != 0) {
            this.interpolateTitleY(mTitleView, scrollY);
            this.interpolateTitleX(mTitleView, scrollY);
            this.interpolateTitleSize(mTitleView, scrollY);
            this.interpolateTitleWidth(mTitleView, mActionBarTitle, scrollY, titleInterpolatedValue);
        }

        // Until the collapse is complete, only the header title is visible. At exactly 1 the two
        // titles swap colors.
        if (titleInterpolatedValue != 1.f) {
            ((TextView) mActionBarTitle).setTextColor(ContextCompat.getColor(this, R.color.transparent));
            ((TextView) mTitleView).setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            ((TextView) mActionBarTitle).setTextColor(ContextCompat.getColor(this, R.color.white));
            ((TextView) mTitleView).setTextColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    private void interpolateTitleY(View mTitleView, float scrollY) {
        // For the example dimensions, scrollRange is 300 - 100 - 56 = 144. The title drops
        // proportionally to scrollY and is capped at maxDistanceY, which is scrollRange minus the
        // vertical gap between the two titles.
        float scrollRange = (mHeaderHeight - mMinHeaderHeight) - mToolbarHeight;
        float maxDistanceY = scrollRange - (mHeaderTitleRect.top + mToolbarHeight - mActionBarTitleRect.top);
        float titleYValue = (scrollY / scrollRange) * maxDistanceY;
        ViewHelper.setTranslationY(mTitleView, (titleYValue > maxDistanceY) ? maxDistanceY : titleYValue);
    }

    private void interpolateTitleX(View mTitleView, float scrollY) {
        float scrollRange = (mHeaderHeight - mMinHeaderHeight) - mToolbarHeight;
        // The title moves left by the same scroll fraction of the horizontal gap and is capped at
        // the full gap. A gap of 40 at scrollY 72 of 144 gives -20.
        float maxDistanceX = (mHeaderTitleRect.left - mActionBarTitleRect.left);
        float titleXValue = ((scrollY / scrollRange) * maxDistanceX) * -1f;
        ViewHelper.setTranslationX(mTitleView, (titleXValue * -1f > maxDistanceX) ? (maxDistanceX * -1f) : titleXValue);
    }

    protected void interpolateTitleWidth(View mTitleView, View mActionBarTitle, float scrollY, float titleInterpolatedValue) {
        // The action bar title width is re-read whenever it changes. titleWidth is captured once,
        // and again only while it is still 0.
        if (actionTitleWidth == 0 || actionTitleWidth != mActionBarTitle.getWidth()) {
            actionTitleWidth = mActionBarTitle.getWidth();
        }

        if (titleWidth == 0) {
            titleWidth = mTitleView.getWidth();
        }
        int scrollRange = (mHeaderHeight - mMinHeaderHeight) - mToolbarHeight;
        float widthRange = titleWidth - actionTitleWidth;
        float scrollFraction = scrollY / (float)scrollRange;
        float narrowedBy = widthRange * scrollFraction;
        // The width narrows linearly from titleWidth toward actionTitleWidth with no clamp. Widths
        // 200 and 120 at scrollY 72 of 144 give 160. At full collapse the width is no longer set.
        float maxTitleWidth = (float)titleWidth - narrowedBy;

        if (titleInterpolatedValue != 1.f) {
            ((TextView)mTitleView).setWidth((int) maxTitleWidth);
        }
    }

    protected void interpolateTitleSize(View mTitleView, float scrollY) {
        int scrollRange = (mHeaderHeight - mMinHeaderHeight) - mToolbarHeight;
        float sizeRange = 36f - 18f;
        float scrollFraction = scrollY / (float)scrollRange;
        // The size goes from 36sp to 18sp over scrollRange and is floored at 18sp. scrollY 72 of
        // 144 gives 27sp.
        float maxTitleSize = (1f - scrollFraction) * sizeRange + 18f;
        ((TextView) mTitleView).setTextSize(TypedValue.COMPLEX_UNIT_SP, (18f > maxTitleSize) ? 18f : maxTitleSize);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * If min is greater than max, min is returned.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Estimates the list's scroll offset by assuming every row has the first visible child's
     * height. mHeaderHeight is added once position 0 is off screen. Position 2 with rows of 100,
     * top -30 and a header of 300 gives 30 + 200 + 300 = 530. An empty list gives 0.
     */
    private int getScrollY(AbsListView view) {
        View firstChild = view.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = firstChild.getTop();

            int headerHeight = 0;
            if (firstVisiblePosition >= 1) {
                headerHeight = mHeaderHeight;
            }

            return -top + firstVisiblePosition * firstChild.getHeight() + headerHeight;
        }
        return 0;
    }
    
    @Override
    public void showTitle(String title) {
        // Only the action bar title is set. The header title view comes from the subclass.
        mActionBarTitle.setText(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dimension resources can differ per configuration, so the values and the derived
        // mMinHeaderTranslation are read again.
        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_profile_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        mMinHeaderTranslation = mMinHeaderHeight + mToolbarHeight - mHeaderHeight;

        getToolbar().setMinimumHeight(mToolbarHeight);

        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        headerParams.height = mHeaderHeight;
        mHeaderContainer.setLayoutParams(headerParams);

        RelativeLayout.LayoutParams headerContainerParams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        headerContainerParams.height = mHeaderHeight - mMinHeaderHeight;
        mHeader.setLayoutParams(headerContainerParams);

        // Both blurred images get the same LayoutParams object as mHeader, so all three keep the
        // same height.
        blurredImage.setLayoutParams(headerContainerParams);
        blurredCoverImage.setLayoutParams(headerContainerParams);

        RelativeLayout.LayoutParams actionbarParams = (RelativeLayout.LayoutParams) mWrapperActionbar.getLayoutParams();
        actionbarParams.height = mToolbarHeight;
        mWrapperActionbar.setLayoutParams(actionbarParams);
        // The title container shares the action bar's params object and so gets the toolbar
        // height.
        mTitleContainer.setLayoutParams(actionbarParams);

        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams)wrapperTrickView.getLayoutParams();
        // The margin is reset to its unscrolled value. The next scroll event sets it from scrollY
        // again.
        topLayoutParams.topMargin =  mHeaderHeight - mMinHeaderHeight;
        wrapperTrickView.setLayoutParams(topLayoutParams);

        // cached title widths are measured again on the next scroll
        titleWidth = 0;
        actionTitleWidth = 0;
    }

    /**
     * Supplies the header content, which loadViews adds into mHeader once.
     */
    protected abstract View getHeaderView();
    /**
     * May return null, in which case the title animation is skipped.
     */
    protected abstract View getTitleView();
    /**
     * Receives 1 - ratio: 1 when the header is fully expanded, 0 when it is collapsed.
     */
    protected abstract void setAlphaToHeader(float value);
}
