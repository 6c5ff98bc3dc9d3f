/*
 * Hosts the main five-tab pager and acts as the view for TabPresenter, which is given the starting
 * intent and each new one. load builds the pager and tabs only once, then handles the intent: it
 * switches to the feed's notice tab or opens the notification named by the "id" extra. The five
 * fragments are created once and kept in mFragments. The constants FEED to SETTINGS index the
 * fragments and the title and icon arrays alike. NotifyHandler holds the unread notification
 * count, which is shown in the notification tab title and cleared when that tab is selected.
 */
package com.Lornetor.view.main;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.NotifyHandler;
import com.Lornetor.model.Notification;
import com.Lornetor.model.Target;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.IconTabActivity;
import com.Lornetor.view.feed.FeedFragment;
import com.Lornetor.view.feed.FeedFragment_;
import com.Lornetor.view.main.invitation.InvitationView;
import com.Lornetor.view.main.invitation.InvitationViewListener;
import com.Lornetor.view.main.tutorial.SearchTutorialView;
import com.Lornetor.view.my_classes.MyClassesFragment_;
import com.Lornetor.view.notifications.NotificationsFragment_;
import com.Lornetor.view.popular.PopularFragment_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.search.integration.SearchActivity_;
import com.Lornetor.view.settings.user.UserSettingsFragment_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import unnamed.NotificationView;

/**
 * Main screen: icon tabs for the news feed, my classes, discover, notifications and settings. On
 * entry it loads the user if needed, checks the school grade and a pending invitation, and opens
 * the notice tab or a notification when the intent asks for it.
 */
@EActivity(R.layout.activity_tab)
public class TabActivity extends IconTabActivity implements NotificationView, ViewPager.OnPageChangeListener, InvitationViewListener {

    /**
     * Tab positions; each one indexes TITLES, ICONS and the array from getFragment, so all three
     * must keep the same order.
     */
    public static final int FEED = 0;
    public static final int MY_CLASSES = 1;
    public static final int POPULAR = 2;
    public static final int NOTIFICATIONS = 3;
    public static final int SETTINGS = 4;

    private static final int[] TITLES = {R.string.title_tab_feed, R.string.title_tab_my_classes,
            R.string.title_tab_popular, R.string.title_tab_notifications, R.string.title_tab_settings};
    private static final int[] ICONS = {R.drawable.ic_tab_feed, R.drawable.ic_tab_my_classes,
            R.drawable.ic_tab_popular, R.drawable.ic_tab_notifications, R.drawable.ic_tab_settings};

    @Bean
    NotifyHandler notifyHandler;

    @Bean
    TabPresenter tabPresenter;

    @ViewById(R.id.tab_container)
    RelativeLayout tabContainer;

    @ViewById(R.id.tabs)
    PagerSlidingTabStrip tabs;

    @ViewById(R.id.pager)
    ViewPager pager;

    @ViewById(R.id.search_tutorial_view)
    SearchTutorialView searchTutorialView;

    @ViewById(R.id.invitation_view)
    InvitationView invitationView;

    /**
     * Built on the first getFragment call and kept, so lookups by position return the same
     * instances every time.
     */
    private Fragment[] mFragments;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private LoadingDialog mLoadingDialog;

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setRootNavigation(getSupportActionBar());
        mLoadingDialog = new LoadingDialog(this);
        invitationView.setListener(this);

        tabPresenter.setView(this);
        tabPresenter.registerObserver();
        // false marks the first load; onNewIntent passes true.
        tabPresenter.loadView(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent calls see it.
        setIntent(intent);

        tabPresenter.loadView(intent, true);
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registration made in loadViews before the presenter unsubscribes.
        tabPresenter.removeObserver();
        tabPresenter.unsubscribe();
        super.onDestroy();
    }

    // region IconTabActivity
    @Override
    public int getTabCounts() {
        // The count comes from TITLES, so ICONS and getFragment must hold the same number of
        // entries.
        return TITLES.length;
    }

    @Override
    public Fragment[] getFragment() {
        if (mFragments == null) {
            // The settings fragment receives the session user only when it is first created; later
            // changes reach it through updateProfile's reset, not through a rebuild.
            mFragments = new Fragment[]{
                    FeedFragment_.builder().build(),
                    MyClassesFragment_.builder().build(),
                    PopularFragment_.builder().build(),
                    NotificationsFragment_.builder().build(),
                    UserSettingsFragment_.builder().user(Session.sharedManager().getUser()).build()
            };
        }
        return mFragments;
    }

    @Override
    public String getTitle(int position) {
        // Only the notification tab title carries a number, and only while the handler reports
        // counts; the count fills the argument of the formatted title string.
        if (position == NOTIFICATIONS && notifyHandler.hasNotiCounts()) {
            return getString(R.string.title_tab_notifications_count, notifyHandler.getNotiCounts());
        }
        return getString(TITLES[position]);
    }

    @Override
    public int getTitleIcon(int position) {
        return ICONS[position];
    }
    // endregion

    // region ViewPager.OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The count is cleared before the title is rebuilt, so the selected notification tab shows
        // its plain title.
        if (position == NOTIFICATIONS) {
            notifyHandler.clearCount();
        }
        setTitle(getTitle(position));

        Fragment fragment = getFragment()[position];
        // Only DefaultFragments that are already added are told about the page change.
        if (fragment instanceof DefaultFragment && fragment.isAdded()) {
            ((DefaultFragment) fragment).onChangedPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    // endregion

    public void clickedTutorialView(View view) {
        Session.sharedManager().hideSearchTooltip();
        searchTutorialView.setVisibility(View.GONE);

        SearchActivity_.intent(this).start();
    }

    @Override
    public void onClickedGoToClass(Target target) {
        ClassActivity_.intent(this).target(target).start();
    }

    // region NotificationView
    /**
     * Builds the tabs the first time, then follows what the intent asks for: the notice tab of
     * the feed, or the notification with the pushed id.
     */
    @Override
    public void load(Intent intent, Boolean switchFragment) {
        // The pager is built only on the first call; later calls from new intents go straight to
        // handling the intent.
        if (mSectionsPagerAdapter == null) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this);
            // A limit of tab count minus one, 4 here, keeps every tab's fragment alive once it is
            // created, instead of dropping distant pages.
            pager.setOffscreenPageLimit(getTabCounts() - 1);
            pager.setAdapter(mSectionsPagerAdapter);
            tabs.setViewPager(pager);
            tabs.setOnPageChangeListener(this);
            setTitle(getTitle(pager.getCurrentItem()));

            searchTutorialView.setVisibility(Session.sharedManager().isShowSearchTooltip() ? View.GONE : View.VISIBLE);

            tabPresenter.init();
        }

        // With a null intent the tabs are still built, but nothing else happens.
        if (intent == null) {
            return;
        }

        if (Constants.ACTION_NOTICEBOARD_TAB.equals(intent.getAction())) {
            pager.setCurrentItem(FEED);
            Fragment feed = getFragment()[FEED];
            // The notice tab is switched only when the feed fragment is attached; otherwise only
            // the page changes.
            if (feed.isAdded()) {
                ((FeedFragment) feed).moveNoticeboardTab();
            }
        }

        String notificationId = intent.getStringExtra("id");
        if (Validation.isNotEmpty(notificationId)) {
            // The extra is removed before moving, so the same intent, kept through setIntent, does
            // not open the notification a second time.
            intent.removeExtra("id");
            tabPresenter.moveToNotification(notificationId);
        }
    }

    @Override
    public void moveToPage(Notification notification) {
        notifyHandler.executeNotification(notification);
    }

    @Override
    public void showInvitation(Target target) {
        invitationView.bind(target);
    }

    @Override
    public void showInvitationExpired() {
        showError(getString(R.string.modal_class_invitation_url_expired_title));
    }

    @Override
    public void showSchoolGrade(String message, final boolean canCancel) {
        // Only the positive button calls updateSchoolGrade; cancel just closes the dialog.
        new MaterialDialog.Builder(this)
                .content(message)
                .negativeText(R.string.btn_cancel)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        tabPresenter.updateSchoolGrade();
                    }
                })
                .show();
    }

    @Override
    public void retryToUpdateSchoolGrade() {
        // Try again calls updateSchoolGrade again, so the user can keep retrying until it succeeds
        // or until they cancel.
        new MaterialDialog.Builder(this)
                .content(R.string.modal_register_school_grade_failed)
                .negativeText(R.string.btn_cancel)
                .positiveText(R.string.btn_try_again)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        tabPresenter.updateSchoolGrade();
                    }
                })
                .show();
    }

    @Override
    public void updateNotificationCount() {
        // On the notification tab only the title is rebuilt; on any other tab the handler
        // refreshes its counts instead. In both cases the strip is redrawn so the tab labels
        // change.
        if (pager.getCurrentItem() == NOTIFICATIONS) {
            setTitle(getTitle(NOTIFICATIONS));
        } else {
            notifyHandler.updateCounts();
        }
        tabs.notifyDataSetChanged();
    }

    @Override
    public void updateProfile() {
        // The settings fragment is reset only when it is attached; the cast assumes the settings
        // tab is a DefaultFragment.
        Fragment settings = getFragment()[SETTINGS];
        if (settings.isAdded()) {
            ((DefaultFragment) settings).reset();
        }
    }

    @Override
    public void showLoading() {
        // The one dialog created in loadViews serves every show and hide.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }
    // endregion

    /**
     * Used by NotifyManager while it fetches what a notification points to.
     */
    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }
}
