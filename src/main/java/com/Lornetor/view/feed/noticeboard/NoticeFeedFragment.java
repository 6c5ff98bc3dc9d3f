/*
 * Shows the user's notices as a paged, pull-to-refresh list with ad rows and a status footer, and
 * turns row actions into presenter calls or new screens. The presenter gets this fragment through
 * setView. It fills the list and sets the footer state through the overridden view methods. This
 * fragment passes scrolling, refreshing, row taps and activity results back to it. The
 * mLockLoadMore flag links the two sides: the footer-state methods set it, and onScroll reads it
 * before asking for the next page. loadViews must run before any scroll callback, because the
 * footer and adapter are created there.
 */
package com.Lornetor.view.feed.noticeboard;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.noticeboard.clazz.NoticeboardAdapter;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardListener;
import com.Lornetor.view.noticeboard.edit.EditNoticeboardActivity_;
import com.Lornetor.view.noticeboard.readers.ReadersActivity_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Every notice of the user's classes and schools on its own screen, as in the feed's notice tab:
 * pull to refresh, paging, readers, attachments, links, and edit or delete for the author.
 */
@EFragment(R.layout.fragment_feed)
public class NoticeFeedFragment extends DefaultFragment implements AbsListView.OnScrollListener, ItemNoticeboardListener,
        NoticeFeedView, OnRefreshListener {

    /**
     * Looked up by the generated subclass just before loadViews runs, so it is null until then.
     */
    @ViewById(R.id.list)
    public ListView mListView;

    /**
     * Injected during onCreate by the generated subclass, so it exists before onViewCreated and
     * loadViews.
     */
    @Bean
    NoticeFeedPresenter presenter;

    /**
     * While true, reaching the list bottom asks for no further page.
     */
    public boolean mLockLoadMore;

    /**
     * Holds the notices and the ad map keyed by position; created in loadViews.
     */
    private NoticeboardAdapter mAdapter;
    /**
     * Added as a non-selectable list footer, so it counts in totalItemCount inside onScroll.
     */
    private NoticeFeedFooter mFooterView;
    /**
     * Built in onViewCreated, which runs before loadViews, and ended by stopRefresh.
     */
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Holds the latest storage permission request so onDestroy can unsubscribe from it.
     */
    private Subscription permissionSubscription;

    /**
     * Saved and sent as a page start on every resume.
     */
    private String screenName = "Notice Feed";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_noticeboard);

        mFooterView = NoticeFeedFooter_.build(getActivity());
        // The footer is added before setAdapter, which older platform versions require of
        // ListView.
        mListView.addFooterView(mFooterView, null, false);

        mAdapter = new NoticeboardAdapter(getActivity(), true);
        mAdapter.setListener(this);

        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(mAdapter);

        // The view is handed over before init so that callbacks coming out of init find it.
        presenter.setView(this);
        // Locked until the first page is in, since setting the scroll listener calls onScroll.
        showLoadingFooter();
        mListView.setOnScrollListener(this);

        // Starts the first load while the footer shows loading and paging is locked.
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();

        // Removing first keeps a single registration when onResume runs again.
        presenter.removeObserver();
        presenter.registerObserver();
    }

    @Override
    public void onDestroy() {
        // The presenter is closed before its database handle, and both go before super.onDestroy.
        presenter.close();
        presenter.closeRealm();
        // Null until a file is tapped.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        // Logged at error level on each resume.
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        // Made here rather than in loadViews because the root view exists only from this point.
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // Wraps the list and the empty view in the pull layout, with this fragment as listener so
        // onRefreshStarted runs.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void onRefreshStarted(View view) {
        // The indicator stays on until the presenter calls stopRefresh.
        presenter.refresh();
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    // region list state

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // The presenter chooses the lock here; false lets the next scroll to the bottom ask for a
        // page.
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The end of the notices: no more pages, and the guide on how long notices stay.
     */
    @Override
    public void showEmptyFooterView(boolean isError) {
        // Both error and normal ends show the same guide and lock paging.
        mLockLoadMore = true;
        mFooterView.showNewsfeedLifeSpanGuide();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        // Locks paging while a page is in flight, so scrolling cannot ask for another.
        mLockLoadMore = true;
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(Noticeboards items, SparseArray<Advertisement> adMap) {
        // A null ad map keeps the ads already set on the adapter.
        mAdapter.setItems(items);
        if (adMap != null) {
            mAdapter.setAdItems(adMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void resetListTracker(SparseArray<Advertisement> adMap) {
        // Only updates the adapter's ads; rows redraw at the next notifyDataSetChanged.
        if (adMap != null) {
            mAdapter.setAdItems(adMap);
        }
    }

    @Override
    public void clearTracker() {
    }

    @Override
    public void resetList() {
        // Setting the adapter again rebuilds the rows and goes back to the top.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row, so reaching it meets the test: with 12 first, 8 visible and
        // 20 total, 12 + 8 = 20 and a page is requested.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !mLockLoadMore) {
            // Locked before calling, so the many onScroll calls of one fling send a single
            // loadMore.
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // endregion

    /**
     * A notice uploaded in the background goes on top once it is complete.
     */
    @Override
    public void onShowUpload(int percent, int current, int total, boolean isComplete, Noticeboard data) {
        // Progress updates are ignored; only the finished notice is added.
        if (isComplete) {
            presenter.addNoticeboardToTop(data);
        }
    }

    @Override
    public void setResultData(Noticeboard data) {
        Intent intent = new Intent();
        intent.putExtra("noticeboard", data);
        // The host activity's caller gets the changed notice under "noticeboard" with
        // RESULT_MODEL_MODIFIED.
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, intent);
    }

    @Override
    public void showErrorAlreadyUnsubscribeSchool() {
        showError(getString(R.string.toast_re_unsubscribe));
    }

    // region rows

    @Override
    public void onClickedModify(final Noticeboard noticeboard, View view) {
        // Item ids are the indexes of popup_menu_noticeboard: 0 edit, 1 delete.
        String[] menus = getResources().getStringArray(R.array.popup_menu_noticeboard);
        // The popup is anchored to the tapped row view.
        PopupMenu menu = new PopupMenu(getActivity(), view);

        for (int i = 0; i < menus.length; i++) {
            // The item id is the array index, which the switch below relies on.
            menu.getMenu().add(Menu.NONE, i, Menu.NONE, menus[i]);
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        onClickedEdit(noticeboard);
                        break;
                    case 1:
                        showDeleteDialog(noticeboard);
                        break;
                }
                // Returns true for any item, so the click is consumed even when no case matches.
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void onClickedEdit(Noticeboard noticeboard) {
        // Goes through the presenter rather than opening the editor from here.
        presenter.moveToModifyNoticeboard(noticeboard);
    }

    private void showDeleteDialog(final Noticeboard noticeboard) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.modal_noticeboard_delete_title)
                .content(R.string.modal_noticeboard_delete_notice)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete event is sent right after delete is called, only when the
                        // user confirms.
                        presenter.delete(noticeboard);
                        eventTracker.sendEvent(Category.NOTICE.value(), Action.DELETE.value(), "", 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void onClickedReaders(Noticeboard noticeboard) {
        // The readers screen's result comes back to onResult under REQUEST_CODE.
        ReadersActivity_.intent(this).noticeboard(noticeboard).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedLink(String url) {
        // The URL goes to the presenter first; moveToLink is what opens it.
        presenter.searchUrlBeforeMove(url);
    }

    @Override
    public void onClickedProfile(Target target) {
        moveToProfile(target);
    }

    @Override
    public void onClickedFile(final File file) {
        // Downloading waits on the storage permission check.
        checkPermission(file);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermission(final File file) {
        // The download runs only when both storage permissions are granted.
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            presenter.download(file);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    @Override
    public void onClickedAd(Advertisement advertisement) {
    }

    // endregion

    @Override
    public void moveToModifyNoticeboard(Noticeboard noticeboard) {
        // The editor uses the same request code as the readers screen, so onResult handles both.
        EditNoticeboardActivity_.intent(this).noticeboard(noticeboard).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void moveToProfile(Target target) {
        // isUser chooses the user profile; any other target opens the class profile. CLEAR_TOP
        // brings back an existing instance from the task.
        if (target.isUser()) {
            UserActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(target).start();
        } else {
            ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(target).start();
        }
    }

    @Override
    public void moveToLink(String url) {
        // ACTION_VIEW lets the system pick an app for the URL's scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * Result 100 from the editor or the readers carries the changed notice under "noticeboard".
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Constants.RESULT_MODEL_MODIFIED:
                // Expects data to carry the changed notice under "noticeboard"; the presenter
                // takes it from there.
                presenter.put((Noticeboard) data.getSerializableExtra("noticeboard"));
                break;
            // Other result codes, cancel among them, leave the list as it is.
            default:
                break;
        }
    }
}
