/*
 * Shows a class profile made of a collapsing header, four tab fragments and a class footer, all
 * driven by ClassPresenter. loadViews takes the class target from a VIEW intent's URI or from
 * inherited extras, starts the presenter and selects a tab. The presenter then calls back through
 * ClassView to draw the header and footer, push or refresh models into the tabs and show dialogs.
 * As the header's alpha changes, a wrapper icon is laid over the members action item after layout
 * and the options menu is rebuilt. Screens started from here report back through onResult.
 */
package com.Lornetor.view.profile.clazz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ClassUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.about.clazz.ClassAboutActivity_;
import com.Lornetor.view.clazz.invitation.ClassInvitationActivity_;
import com.Lornetor.view.members.MembersActivity_;
import com.Lornetor.view.profile.ProfileActivity;
import com.Lornetor.view.profile.ProfileListener;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.folders.ClassFoldersFragment_;
import com.Lornetor.view.profile.clazz.footer.ClassFooterListener;
import com.Lornetor.view.profile.clazz.ments.ClassMentsFragment_;
import com.Lornetor.view.profile.clazz.mores.ClassMoresFragment_;
import com.Lornetor.view.profile.clazz.noticeboards.ClassNoticeboardsFragment_;
import com.Lornetor.view.settings.profile.school_grade.SchoolGradeActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;

import unnamed.ClassMenuListener;

@EActivity(R.layout.activity_sticky_tab)
public class ClassActivity extends ProfileActivity
        implements ProfileListener,
                   ClassView,
                   ClassFooterListener,
                   ClassMenuListener {
    @Bean         ClassPresenter presenter;

    /**
     * Set once the wrapper icon has been placed over the members action. Rotation and page changes
     * clear it, so the next menu build falls through to its default branch.
     */
    private boolean        isGeneratedWapperItem;
    /**
     * True after a header alpha of 0 has been handled, so repeated zero-alpha updates skip the
     * wrapper placement and the menu rebuild.
     */
    private boolean        eventLock;
    /**
     * Set on configuration change and cleared by a layout pass once the action's x no longer
     * matches the wrapper's left margin.
     */
    private boolean        isOriented;

    private ClassHeader    mClassHeader;
    private View           mMembersItem;
    private LoadingDialog  mLoadingDialog;

    /**
     * Last alpha given to setAlphaToHeader; the wrapper icon and wrapper action bar are drawn at 1
     * minus this value.
     */
    private float alpha = 1;

    /**
     * Passed to presenter.init only when the screen is not opened from a VIEW intent.
     */
    @Extra("school_grade_type")
    protected boolean isShowSchoolGrade;


    @Override
    public void loadViews() {
        super.loadViews();

        mLoadingDialog = new LoadingDialog(this);
        mUserFooterView.setVisibility(View.GONE);
        mClassFooterView.setListener(this);
        // Tabs and pager stay invisible until drawHeader runs with loaded class data.
        mTabs.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);
        // The view must be set before setModel and init, since init may call back into it.
        presenter.setView(this);

        // Deep link: when ClassUtils recognizes a tab path, the first path segment names the class
        // and the tab comes from the URI; otherwise the last segment is the class and the first
        // tab opens. Either way, init is called with false.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();

            if (ClassUtils.isMoveSpecificTab(data.getPathSegments())) {
                presenter.setModel(Target.convert(data.getPathSegments().get(0)));

                presenter.init(false);

                mViewPager.setCurrentItem(ClassUtils.getTabPosition(data), false);
            } else {
                presenter.setModel(Target.convert(data.getLastPathSegment()));

                presenter.init(false);

                mViewPager.setCurrentItem(0, false);
            }
        } else {
            // target and position are fields of the superclass, filled from the launching intent.
            presenter.setModel(target);

            presenter.init(isShowSchoolGrade);

            mViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * canCancel picks the negative button: Cancel only closes the dialog, while Edit info opens
     * SchoolGradeActivity. The positive button asks the presenter to update the grade.
     */
    @Override public void showSchoolGrade(String message, final boolean canCancel) {
        int negativeText = canCancel ?
                R.string.btn_cancel :
                R.string.btn_edit_info;

        new MaterialDialog.Builder(this)
                .content(message)
                .negativeText(negativeText)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (!canCancel) SchoolGradeActivity_.intent(ClassActivity.this).start();
            }
        })
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                presenter.updateSchoolGrade();
            }
        })
                .show();
    }

    @Override public void updatedSchool(String schoolName) {
        // Logs the subscription event, with the school name as the label and a value of 1.
        eventTracker.sendEvent(
                Category.SCHOOL.value(),
                Action.SUBSCRIBE_AT_PROFILE.value(),
                schoolName,
                1L);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's subscriptions before the activity is torn down.
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    protected View getHeaderView() {
        // Builds a new header on every call. onConfigurationChanged relies on this to replace the
        // header, and getTitleView reads from the latest one, so this must run first.
        mClassHeader = ClassHeader_.build(this);
        mClassHeader.setListener(this);

        return mClassHeader;
    }

    @Override
    protected View getTitleView() {
        return mClassHeader.getTitleView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_icons_profile_class, menu);

        final MenuItem menuItem     = menu.findItem(R.id.action_members);
        mMembersItem                = MenuItemCompat.getActionView(menuItem);
        final View membersIconItem  = mMembersItem.findViewById(R.id.class_members_icon);

        // After rotation, the icon in the action view is hidden and the wrapper is placed again.
        // Once the wrapper exists with 0 < alpha ≤ 1, the icon shows but the item is hidden. At
        // alpha 0 the item shows and its action view opens the members screen. Otherwise the item
        // shows with its icon hidden.
        if (isOriented) {
            membersIconItem.setVisibility(View.INVISIBLE);

            menuItem.setVisible(true);

            generateWrapperMenuItem();
        } else if (isGeneratedWapperItem && 0.0f < alpha && alpha <= 1.0f) {
            membersIconItem.setVisibility(View.VISIBLE);

            menuItem.setVisible(false);
        } else if (isGeneratedWapperItem && alpha == 0.0f) {
            menuItem.setVisible(true);

            mMembersItem.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onClickedMembers(presenter.getClazz());
                }
            });
        } else {
            membersIconItem.setVisibility(View.INVISIBLE);

            menuItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setAlphaToHeader(float alpha) {
        // Example: alpha 0.3 fades the header to 0.3 and the wrapper icon to 0.7, then places the
        // wrapper and rebuilds the menu. At alpha 0 this runs only once, because eventLock then
        // blocks further zero calls until a non-zero alpha clears it.
        this.alpha = alpha;

        mClassHeader.interpolateAlpha(alpha);

        ViewUtils.setAlphaForView(mWrapperIcon, 1.0f - alpha);

        if (alpha != 0 || !eventLock) {
            generateWrapperMenuItem();

            supportInvalidateOptionsMenu();
        }

        eventLock = this.alpha == 0 ? true : false;
    }

    /*
     * Places the wrapper icon over the members menu item once the layout is done.
     */
    private void generateWrapperMenuItem() {
        // Each call adds another layout listener to the decor view, and each listener removes
        // itself after its first pass.
        final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // Checked because calling an observer that is no longer alive throws
                // IllegalStateException.
                if (observer.isAlive()) {
                    final View actionMembers = findViewById(R.id.action_members);

                    // The action view is null until the menu is on screen; in that case nothing is
                    // placed and the flags stay as they are.
                    if (actionMembers != null) {
                        isGeneratedWapperItem = true;

                        final int[] location = new int[2];

                        actionMembers.getLocationInWindow(location);

                        if (!matchesWrapperLeftMargin(location[0])) isOriented = false;

                        // The action's window x is used directly as the wrapper's left margin in
                        // its parent, so an action at x=980 gives leftMargin 980, centred
                        // vertically.
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        p.leftMargin = location[0];
                        CLog.e("location[0] : " + location[0]);

                        p.addRule(RelativeLayout.CENTER_VERTICAL);

                        mWrapperIcon.setLayoutParams(p);

                        ViewUtils.setAlphaForView(mWrapperActionbar, 1.0f - alpha);
                        mWrapperIcon.setVisibility(View.VISIBLE);
                    }

                    // Looked up again on each pass, so the inherited title field follows the
                    // current layout.
                    mActionBarTitle = (TextView) findViewById(R.id.actionbar_title);
                }

                // Before JELLY_BEAN only the older removeGlobalOnLayoutListener name exists; the
                // newer call is what the NewApi suppression covers.
                if (observer.isAlive() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeGlobalOnLayoutListener(this);
                } else if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }
            }

            private boolean matchesWrapperLeftMargin(int leftMarginLoaction) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mWrapperIcon.getLayoutParams();

                return leftMarginLoaction == p.leftMargin;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The header is rebuilt and bound to the presenter's current class. The flags are then
        // reset, so the next menu build places the wrapper again for the new layout.
        mHeader.removeAllViews();
        mHeader.addView(getHeaderView());

        drawHeader(presenter.getClazz());

        isOriented          = true;
        eventLock           = false;
        isGeneratedWapperItem = false;

        supportInvalidateOptionsMenu();
    }

    @Override
    public void onScroll(
            AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount,
            int position) {

        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // A page change drops the wrapper state and rebuilds the menu, places the wrapper on the
        // next layout pass, then rebuilds the menu again.
        isGeneratedWapperItem = false;

        supportInvalidateOptionsMenu();
        generateWrapperMenuItem();
        supportInvalidateOptionsMenu();
    }

    @Override
    public String getTitle(int position) {
        // The position must index the title array, which needs at least getTabCounts entries.
        return getResources().getStringArray(R.array.class_profile_tab_titles)[position];
    }

    @Override
    public ScrollTabHolderFragment[] getFragments() {
         // The order here fixes tab positions 0 to 3 and must match getTabCounts and the title
         // array.
         return new ScrollTabHolderFragment[] {
                ClassMentsFragment_.builder()
                        .position(0)
                        .clazz(presenter.getClazz())
                        .build(),
                ClassNoticeboardsFragment_.builder()
                        .position(1)
                        .clazz(presenter.getClazz())
                        .build(),
                ClassFoldersFragment_.builder()
                        .position(2)
                        .clazz(presenter.getClazz())
                        .build(),
                ClassMoresFragment_.builder()
                        .position(3)
                        .clazz(presenter.getClazz())
                        .build()
        };
    }

    /**
     * Must equal the number of fragments returned by getFragments, since refresh and putFragment
     * loop up to it.
     */
    @Override
    public int getTabCounts() { return 4; }

    @Override
    public void drawHeader(Clazz clazz) {
        // The first draw reveals the tabs and pager that loadViews hid.
        mTabs.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);

        mClassHeader.bind(clazz);
    }

    @Override
    public void drawFooter(Clazz clazz) {
        mClassFooterView.bind(clazz);
    }

    @Override
    public void refresh(Clazz clazz) {
        // Every tab index is visited, and missing fragments
        // are skipped.
        for (int ix = 0; ix < getTabCounts(); ix++) {
            // Fragments are looked up in the support fragment manager by tab index. The cast
            // throws if that slot holds anything other than a ScrollTabHolderFragment.
            ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) ActivityUtils.getFragment(getSupportFragmentManager(), ix);

            if (fragment != null) fragment.refresh(clazz);
        }
    }

    @Override
    public void putFragment(Clazz clazz) {
        for (int ix = 0; ix < getTabCounts(); ix++) {
            // Same lookup as refresh, but it gives the class to putModel instead.
            ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) ActivityUtils.getFragment(getSupportFragmentManager(), ix);

            if (fragment != null) fragment.putModel(clazz);
        }
    }

    @Override
    public void moveToAboutDirectly(Clazz clazz) {
        // Zero animations replace this screen with no transition; the about screen's result comes
        // back through onResult.
        ClassAboutActivity_.intent(this).clazz(clazz).startForResult(Constants.REQUEST_CODE);
        overridePendingTransition(0, 0);
    }

    /*
     * About callback. (ProfileListener)
     */
    @Override public void onRefresh() {
        // Pull-to-refresh is handed straight to the presenter.
        presenter.refresh();
    }

    @Override public void onClickedMembers(Clazz clazz) {
        MembersActivity_.intent(this).clazz(clazz).startForResult(Constants.REQUEST_CODE);
    }

    @Override public void onClickedRequest(Clazz clazz) {
        // Opens the invitation screen only for a joined class that is below five members and has
        // no waiting members. For example, a joined class with waiting members goes to the members
        // list instead.
        if (clazz.isBelowFiveMembers() && clazz.isJoined() && !clazz.hasWatingMembers()) {
            ClassInvitationActivity_.intent(this).clazz(presenter.getClazz()).start();
        } else {
            MembersActivity_.intent(this).clazz(clazz).startForResult(Constants.REQUEST_CODE);
        }
    }

    @Override public void onClickedAbout(Clazz clazz) {
        ClassAboutActivity_.intent(this).clazz(clazz).startForResult(Constants.REQUEST_CODE);
    }

    @Override public void onLoadCompleteBlurredImage(String bitmapUrl) {
        // Loads the image blurred with BlurTransformation at radius 6 and sampling 2, caching it
        // at all disk levels.
        Glide.with(this)
                .load(bitmapUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new BlurTransformation(this, 6, 2))
                .into(blurredImage);

    }

    @Override
    public void onClickedJoin(Clazz clazz) {
        // The event label tells an open class apart from a regular class.
        presenter.requestJoin();

        eventTracker.sendEvent(
                Category.JOIN_CLASS.value(),
                Action.JOIN.value(),
                clazz.isOpenClass() ? Label.OPEN_CLASS.value() : Label.CLAZZ.value(),
                1L);
    }

    @Override public void onClickedReject(Clazz clazz) { presenter.declineInvitation(); }

    @Override public void onClickedAccept(Clazz clazz) {
        presenter.acceptInvitation();

        eventTracker.sendEvent(
                Category.JOIN_CLASS.value(),
                Action.JOIN.value(),
                Label.ACCEPT_INVITATION.value(),
                1L);
    }

    /*
     * Result of Activity
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // RESULT_OK and a class withdrawal both close this screen. RESULT_ACCEPT is passed on to
        // this screen's caller without finishing. Codes that match no case are ignored.
        switch (resultCode) {
            case RESULT_OK:
            case Constants.RESULT_CLASS_WITHDRAW:
                finish();
                break;
            case Constants.RESULT_CLASS_MODIFIED:
                // The returned intent must carry a Serializable Clazz under "clazz".
                presenter.applyClazz((Clazz) data.getSerializableExtra("clazz"));
                break;
            case Constants.RESULT_REFRESH:
                presenter.refresh();
                break;
            case Constants.RESULT_ACCEPT:
                setResult(Constants.RESULT_ACCEPT);
                break;
            case Constants.RESULT_REFRESH_SCHOOL_GRADE:
                // The variant with true is used after a school grade change.
                presenter.refresh(true);
                break;
        }
    }

    /*
     * About common dialog
     */
    @Override public void showLoading() { if (mLoadingDialog != null) mLoadingDialog.show(); }

    @Override public void hideLoading() { if (mLoadingDialog != null) mLoadingDialog.dismiss(); }

    /**
     * Offered after a failed grade update: Try again repeats presenter.updateSchoolGrade, and
     * Cancel only closes the dialog.
     */
    @Override public void retryToUpdateSchoolGrade() {
        new MaterialDialog.Builder(this)
            .content(R.string.modal_register_school_grade_failed)
            .negativeText(R.string.btn_cancel)
            .positiveText(R.string.btn_try_again)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    presenter.updateSchoolGrade();
                }
            })
            .show();
    }
}
