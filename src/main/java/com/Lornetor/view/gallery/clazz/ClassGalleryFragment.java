/*
 * Fragment for a class's photo or video folder that shows its content in a grid, with
 * pull-to-refresh, paging on scroll and an upload button. It passes user actions to the presenter
 * and implements ClassGalleryView, so the presenter can push lists, footer states and navigation
 * back to it. The mLockLoadMore flag links these parts: it stops onScroll from asking for another
 * page until the presenter reports a state that unlocks it. The video picker and the photo viewer
 * are both started with Constants.REQUEST_CODE, and their results are handled in onResult.
 */
package com.Lornetor.view.gallery.clazz;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.gallery.clazz.item.ItemGalleryListener;
import com.Lornetor.view.ment.photo.PhotoActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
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

@EFragment(R.layout.fragment_gallery)
public class ClassGalleryFragment extends DefaultFragment implements AbsListView.OnScrollListener,
        ClassGalleryView, ItemGalleryListener, OnRefreshListener {

    @FragmentArg
    Folder folder;

    @FragmentArg
    Clazz clazz;

    @Bean
    ClassGalleryPresenter presenter;

    @ViewById(R.id.gallery)
    GridView gallery;

    @ViewById(R.id.loading_footer)
    ClassGalleryFooter loadingFooter;

    @ViewById(R.id.upload)
    protected FloatingActionButton mUpload;

    private ClassGalleryAdapter mAdapter;


    private String screenName = "Class Photos";

    /**
     * True while a page is loading or when no further paging should happen; only showEmptyFooter
     * can set it back to false, through its argument.
     */
    private boolean mLockLoadMore;

    private PullToRefreshLayout mPullToRefreshLayout;

    private Subscription permissionSubscription;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), folder.getName());
        loadingFooter.bind(folder.isVideoType());
        // The presenter must have its view, folder and class before init calls startLoading.
        presenter.setView(this);
        presenter.setFolderAndClass(folder, clazz);

        mAdapter = new ClassGalleryAdapter(getActivity());
        mAdapter.setListener(this);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();

        if (null != presenter) {
            // Observers are registered again on every resume, and the unregister call first pairs
            // with any registration left from the previous resume.
            presenter.unregisterObservers();
            presenter.registerObservers();
        }
    }

    @Override
    public void onDestroy() {
        // Along with the presenter's observers, subscriptions and stored photo data, the pending
        // permission request is unsubscribed so its callback is not delivered after destruction.
        presenter.unregisterObservers();
        presenter.unsubscribeAll();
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
        gallery.setAdapter(mAdapter);
        gallery.setOnScrollListener(this);

        presenter.startLoading();

        // The upload button is shown only to members of the class when the folder is writable;
        // otherwise it keeps the visibility set in the layout.
        if (clazz.isJoined()) {
            if (folder.getAccess().isWritable()) {
                mUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // The gallery and the empty view are the pullable children; a pull calls onRefreshStarted,
        // and stopRefresh ends the indicator.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.gallery, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count comes from a resource that may differ by configuration, so it is read
        // again after a change and the grid is redrawn.
        this.gallery.setNumColumns(getResources().getInteger(R.integer.photo_grid_item_columns));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(PhotoMents itemAlbum) {
        mAdapter.setItems(itemAlbum);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickedGallery(Ment item, int position) {
        // Photo data is synced before the viewer opens. The presenter converts the grid position
        // to a ment index, and the next paging value is passed along so the viewer can keep
        // loading.
        presenter.syncPhotoRealms();

        PhotoActivity_.intent(this).id(folder.getId())
                .position(presenter.toMentIndex(position))
                .nextPaging(presenter.getNextPaging())
                .fromAlbum(true).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        mLockLoadMore = lockLoadMore;
        loadingFooter.showEmpty();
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
        // The bottom is reached when the visible range ends at the last cell, for example first 20
        // + visible 12 == total 32; the lock makes this call loadMore only once per page.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!mLockLoadMore) {
                mLockLoadMore = true;
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.loadGallery();
    }

    @Click(R.id.upload)
    public void clickedUpload() {
        // Video folders open the system picker directly; photo folders first ask for storage read
        // and write permissions.
        if (folder.isVideoType()) {
            selectVideo();
        } else {
            checkPermission();
        }
    }

    private void moveToLocalFolder() {
        LocalFoldersActivity_.intent(this)
                .albumId(folder.getId())
                .isMultiple(true)
                .showType(FixedWriteActivity.ShowType.CLASS_PHOTO)
                .model(clazz)
                .availableSize(presenter.getLimit())
                .start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermission() {
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // On denial a dialog is shown and no picker opens.
                        if (granted) {
                            moveToLocalFolder();
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    private void selectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");

        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // RESULT_OK passes the URI in data to the presenter to attach. RESULT_MODEL_DELETED
        // carries the removed ment as JSON under the "ment" extra, and afterwards the host
        // activity is told to refresh.
        switch (resultCode) {
            case Activity.RESULT_OK:
                ViewUtils.printInent(data);
                presenter.attachFile(data.getData());
                break;
            case Constants.RESULT_MODEL_DELETED:
                String mentJson = data.getStringExtra("ment");

                presenter.removeMentsFromJson(mentJson);

                putResult();
                break;
        }
    }

    @Override
    public void moveToWrite(String url) {
        // Wraps the URL in a Video and opens the writer in class-video mode for this folder's
        // album.
        Video video = new Video();
        video.setUrl(url);

        FixedWriteActivity_.intent(this)
                .op(FixedWriteActivity.ShowType.CLASS_VIDEO)
                .clazz(presenter.getClazz())
                .video(video)
                .albumId(folder.getId())
                .start();
    }

    @Override
    public void putResult() {
        // Guarded because the fragment may no longer be attached to an activity when this is
        // called.
        if (null != getActivity()) {
            getActivity().setResult(Constants.RESULT_REFRESH);
        }
    }
}
