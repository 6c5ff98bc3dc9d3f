/*
 * Shows a school's noticeboards in a list with pull-to-refresh, paging as the user scrolls, and a
 * loading footer whose state also acts as a lock on loading more. The presenter loads the data and
 * calls back through the SchoolNoticeboardView methods here to fill the adapter, stop the refresh
 * and set the footer. Row clicks come in through ItemNoticeboardListener: readers, a
 * report-or-unsubscribe popup, links, and file downloads after a storage permission check.
 * Subscription changes are passed on to the host activity when it is a SchoolActivity.
 */
package com.Lornetor.view.school.noticeboards;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardListener;
import com.Lornetor.view.noticeboard.readers.ReadersActivity_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.school.SchoolActivity;
import com.Lornetor.view.school.SchoolListener;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.melnykov.fab.FloatingActionButton;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EFragment(R.layout.fragment_feed)
public class SchoolNoticeboardFragment extends DefaultFragment
                                       implements
                                       AbsListView.OnScrollListener,
                                       ItemNoticeboardListener,
                                       SchoolNoticeboardView,
                                       OnRefreshListener {

    /**
     * The school comes in as a fragment argument and is handed to the presenter in loadViews.
     */
    @FragmentArg
    School school;

    @Bean
    SchoolNoticeboardPresenter presenter;

    @ViewById(R.id.list)
    public ListView mListView;

    @ViewById(R.id.write_notice)
    protected FloatingActionButton mWriteNoticeboard;

    /**
     * When true, reaching the end of the list does not ask for more. Each footer method sets it,
     * and onScroll sets it before calling loadMore.
     */
    public boolean mLockLoadMore;

    private PullToRefreshLayout          mPullToRefreshLayout;
    private SchoolNoticeboardAdapter     mAdapter;
    private LoadingFooter                mFooterView;
    private SchoolListener               listener;

    private String screenName = "School Notice";

    /**
     * Kept so that a pending permission request can be cancelled in onDestroy.
     */
    private Subscription permissionSubscription;

    /**
     * Runs once the views are bound. The footer is added before setAdapter, and the presenter gets
     * its view and model before init, because init starts loading and calls back into this
     * fragment.
     */
    @AfterViews
    public void loadViews() {
        mFooterView = LoadingFooter_.build(getActivity());
        mListView.addFooterView(mFooterView, null, false);

        presenter.setView(this);
        presenter.setModel(school);

        //List
        mAdapter = new SchoolNoticeboardAdapter(getActivity(), false);
        mAdapter.setListener(this);

        mListView.setOnScrollListener(this);
        // Turns off the list's scrolling drawing cache.
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(mAdapter);

        presenter.init();
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's requests and any pending permission request before the fragment
        // goes away, so neither calls back into it afterwards.
        presenter.unsubscribeAll();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The listener stays null when the host is not a SchoolActivity, and onSubscribe and
        // onUnsubscribe then do nothing.
        if (activity instanceof SchoolActivity) {
            listener = (SchoolActivity) activity;
        }
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * Hides the write button and reloads through the presenter.
     */
    public void init() {
        mWriteNoticeboard.setVisibility(View.GONE);
        presenter.init();
    }

    /**
     * Custom 'Pull-To-Refresh' start -----------------------------------------------------------
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // Wraps the list and the empty view in a pull-to-refresh layout; a pull calls
        // onRefreshStarted on this fragment.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    /**
     * list의 loading footer를 empty 상태로 만든다.
     * @param lockLoadMore 더보기를 잠글 것인가
     */
    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // The caller decides whether loading more stays locked, for example false after a
        // successful load so scrolling can fetch the next page.
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        // The lock is set while loading, so scrolling to the end cannot start a second request.
        mLockLoadMore = true;
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        // With no content, loading more stays locked.
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }
    /** Custom 'Pull-To-Refresh' end ---------------------------------------------------------- */

    @Override
    public void notifyDataAllChanged(Noticeboards noticeboards) {
        // The adapter's items are replaced as a whole, not appended.
        mAdapter.setItems(noticeboards);
        mAdapter.notifyDataSetChanged();
    }

    // ItemListener
    @Override
    public void onClickedProfile(Target target) {
    }

    @Override
    public void onClickedReaders(Noticeboard noticeboard) {
        ReadersActivity_.intent(this).noticeboard(noticeboard).start();
    }

    @Override
    public void onClickedModify(final Noticeboard noticeboard, View v) {
        // Each menu item's id is its index in the string array. Index 0 is always added; index 1
        // is added only while the school's noticeboard subscription is on. Indexes from 2 up are
        // never added.
        String[] menusResource = getResources().getStringArray(R.array.school_noticeboard_item_menus);

        PopupMenu popup = new PopupMenu(getActivity(), v);
        for (int i = 0; i < menusResource.length; i++) {

            if ((i==0) || (i == 1 && presenter.getSchool().getSubscription().isNoticeboards())) {
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, menusResource[i]);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Id 0 opens the report email; id 1 changes the subscription and then sends a
                // tracking event with the school's id and a value of 1.
                switch (menuItem.getItemId()) {
                    case 0:
                        reportSchoolContent(noticeboard);
                        break;
                    case 1:
                        presenter.changeSubscribe();

                        //tracker
                        eventTracker.sendEvent(Category.SCHOOL.value(), Action.UNSUBSCRIBE_AT_CONTENT.value(), presenter.getSchool().getId(), 1L);
                        break;
                }
                return true;
            }
        });

        popup.show();
    }

    @Override
    public void onClickedEdit(Noticeboard noticeboard) {

    }

    @Override
    public void onClickedLink(String url) {
        presenter.searchUrlBeforeMove(url);
    }

    @Override
    public void onClickedFile(File file) {
        checkPermission(file);
    }

    protected void applyClickedFile(File file) {
        presenter.download(file);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermission(final File file) {
        // Asks for both storage permissions; the callback gets true only when both are granted,
        // and only then starts the download.
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        onPermissionResult(granted);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            applyClickedFile(file);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    @Override
    public void moveToProfile(Target target) {
        // User targets open the user screen; any other target opens the class screen. Both clear
        // activities above an existing instance.
        if (target.isUser()) {
            UserActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(target).start();
        } else {
            ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(target).start();
        }
    }

    @Override
    public void moveToLink(String link) {
        // Hands the link to whatever app handles a view intent for that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @Override
    public void showErrorAlreadyUnsubscribeSchool() {
        // Shows a fixed message for a school the user has already unsubscribed from.
        showError(getString(R.string.toast_re_unsubscribe));
    }




    // SCROLL LISTENER

    /**
     * List scroll 이벤트에 따라 하단의 Loading view를 통해 리스트 더보기
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Fires when the last visible row is the last row, footer included; for example 10 + 5 ==
        // 15. The lock is set before loadMore, so the repeated scroll callbacks at the bottom
        // start only one request.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!mLockLoadMore) {
                mLockLoadMore = true;
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }



    @Override
    public void onClickedAd(Advertisement advertisement) {

    }



    /**
     * Builds a mailto intent for the report, filled with the owner's name, the section title, the
     * post date and the message.
     */
    private void reportSchoolContent(Noticeboard noticeboard) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_report_content_title_android));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_report_content_content_android,
                noticeboard.getOwner().getName(),
                getString(R.string.subnav_school_notices),
                noticeboard.getCreatedDate(getActivity()),
                noticeboard.getMessage()));

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CLog.e("email app ? : " + ((i.resolveActivity(getContext().getPackageManager()) != null) ? true : false));
        // The email app is started only when some activity can handle the intent; otherwise
        // nothing happens.
        if (i.resolveActivity(getContext().getPackageManager()) != null) {
            CLog.e("start email app");
            startActivity(i);
        }
    }

    @Override
    public void onSubscribe(School school) {
        if (listener != null){
            listener.onSubscribe(school);
        }
    }

    @Override
    public void onUnsubscribe(School school) {
        if (listener != null){
            listener.onUnsubscribe(school);
        }
    }

    /**
     * Swaps in the updated school and redraws the rows, so views that read the school show its new
     * state.
     */
    public void apply(School school) {
        presenter.setModel(school);

        mAdapter.notifyDataSetChanged();
    }
}
