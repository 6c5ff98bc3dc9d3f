/*
 * Shows a user's album as a paged grid with pull to refresh. The presenter gets the folder and
 * user and then fills the adapter and sets the footer state through the overridden view methods.
 * As in the notice feed, mLockLoadMore decides in onScroll whether the next page may be requested.
 * Tapping an item opens the photo pager, and deletions reported back are applied and passed on to
 * the host's caller. The upload button leads through a storage permission check to the local
 * picker.
 */
package com.Lornetor.view.gallery.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Ment;
import com.Lornetor.model.User;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.gallery.clazz.ClassGalleryAdapter;
import com.Lornetor.view.gallery.clazz.ClassGalleryFooter;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryListener;
import com.Lornetor.view.ment.photo.PhotoActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.melnykov.fab.FloatingActionButton;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Paged grid of one album of a user, queued uploads first. The owner adds photos to a photo
 * album through the picker and the album composer.
 */
@EFragment(R.layout.fragment_gallery)
public class UserGalleryFragment extends DefaultFragment implements AbsListView.OnScrollListener,
        UserGalleryView, ItemGalleryListener, OnRefreshListener {

    /**
     * Must be set: loadViews reads its name, type and id without checks.
     */
    @FragmentArg
    Folder folder;

    /**
     * Must be set: init calls isSame on it without a check.
     */
    @FragmentArg
    User user;

    @Bean
    UserGalleryPresenter presenter;

    @ViewById(R.id.gallery)
    GridView gallery;

    /**
     * A separate view below the grid, unlike the in-grid loading cell that the adapter shows.
     */
    @ViewById(R.id.loading_footer)
    ClassGalleryFooter loadingFooter;

    /**
     * Only init makes it visible.
     */
    @ViewById(R.id.upload)
    protected FloatingActionButton mUpload;

    /**
     * Besides the items, it can show a loading cell at the end of the grid through showLoading and
     * hideLoading.
     */
    private ClassGalleryAdapter mAdapter;

    private String screenName = "User Photos";

    /**
     * Set by the footer-state methods and by onScroll before loadMore, so one page request goes
     * out at a time.
     */
    private boolean mLockLoadMore;

    private PullToRefreshLayout mPullToRefreshLayout;

    private Subscription permissionSubscription;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), folder.getName());
        // The footer is told whether the album holds videos.
        loadingFooter.bind(folder.isVideoType());
        presenter.setView(this);
        // Folder and user must be set before init calls refresh.
        presenter.setFolderAndUser(folder, user);

        mAdapter = new ClassGalleryAdapter(getActivity());
        mAdapter.setListener(this);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();

        // Removing first keeps a single registration when onResume runs again.
        presenter.unregisterObservers();
        presenter.registerObservers();
    }

    @Override
    public void onDestroy() {
        // Observers go first, then the presenter's subscriptions and stored photos, then the
        // permission request.
        presenter.unregisterObservers();
        presenter.unsubscribe();
        presenter.deletePhotoRealms();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    public void init() {
        // The adapter is set before the scroll listener, so onScroll sees real counts.
        gallery.setAdapter(mAdapter);
        gallery.setOnScrollListener(this);

        presenter.refresh();

        // The button shows only when isSame holds for the user and the album is not video.
        if (user.isSame() && !folder.isVideoType()) {
            mUpload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.gallery, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read from resources again, since it can differ per orientation.
        this.gallery.setNumColumns(getResources().getInteger(R.integer.photo_grid_item_columns));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(PhotoMents photoMents) {
        mAdapter.setItems(photoMents);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The stored photos are brought in line before the pager reads them.
     */
    @Override
    public void onClickedGallery(Ment item, int position) {
        presenter.checkRealms();

        // The pager gets the album id, the position mapped by adjustIndex and the next page to
        // fetch; its result returns to onResult.
        PhotoActivity_.intent(this).id(folder.getId())
                .position(presenter.adjustIndex(position))
                .nextPaging(presenter.getNextPage())
                .fromAlbum(true).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // The presenter chooses the lock; false lets the next scroll to the bottom ask for a page.
        mLockLoadMore = lockLoadMore;
        loadingFooter.showEmpty();
        // Each footer state hides the in-grid loading cell, except showLoadMore.
        mAdapter.hideLoading();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        mLockLoadMore = true;
        loadingFooter.showLoad();
        mAdapter.hideLoading();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMore() {
        // Paging shows the in-grid cell and leaves the footer as it is.
        mLockLoadMore = true;
        mAdapter.showLoading();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        loadingFooter.showNoContent();
        mAdapter.hideLoading();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 30 first, 12 visible and 42 total, 30 + 12 = 42, so the last cell is on screen.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!mLockLoadMore) {
                mLockLoadMore = true;
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull to refresh reloads from the first page, while init calls refresh.
        presenter.loadFirstPage();
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Click(R.id.upload)
    public void clickedUpload() {
        checkPermission();
    }

    private void moveToLocalFolder() {
        // The picker opens in multiple mode for user photos, with room capped by getLimit, and no
        // result is awaited.
        LocalFoldersActivity_.intent(this)
                .albumId(folder.getId())
                .isMultiple(true)
                .showType(FixedWriteActivity.ShowType.USER_PHOTO)
                .model(user)
                .availableSize(presenter.getLimit())
                .start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermission() {
        // Both storage permissions are asked for together, and the callback gets one combined
        // boolean.
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            moveToLocalFolder();
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    /**
     * 101 carries the photos deleted in the pager as JSON under "ment".
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Other result codes are ignored, and data must be non-null when the code matches.
        if (resultCode == Constants.RESULT_MODEL_DELETED) {
            presenter.removeMents(data.getStringExtra("ment"));
            // Tells the host's caller to refresh, since the album changed.
            putResult();
        }
    }

    @Override
    public void putResult() {
        // getActivity is null once the fragment is detached, so no result is set then.
        if (null != getActivity()) {
            getActivity().setResult(Constants.RESULT_REFRESH);
        }
    }
}
