/*
 * A list tab that shows a class's noticeboard posts, with a header view, a footer whose height can
 * be padded, pull-to-refresh, loading as the user nears the end of the list, and a menu for each
 * post. It is the view for ClassNoticeboardsPresenter. loadViews gives the presenter this view and
 * the Clazz, the presenter calls back into the show*Footer, notifyDataAllChanged and moveTo*
 * methods, and user actions are passed on to presenter methods. mLockLoadMore makes sure only one
 * loadMore runs until the presenter shows a footer again. needCalculate and the footer's holder
 * height add space under a short list so the shared header can still scroll. The
 * ClassNoticeboardsFragment_ subclass injects the views, arguments and presenter before loadViews
 * runs.
 */
package com.Lornetor.view.profile.clazz.noticeboards;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ClassUtils;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.UploadBar;
import com.Lornetor.view.noticeboard.clazz.NoticeboardAdapter;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardListener;
import com.Lornetor.view.noticeboard.edit.EditNoticeboardActivity_;
import com.Lornetor.view.noticeboard.readers.ReadersActivity_;
import com.Lornetor.view.noticeboard.write.FixedWriteNoticeboardActivity_;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.clazz.ClassHolderFooter;
import com.Lornetor.view.profile.clazz.ClassHolderFooter_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EFragment(R.layout.fragment_feed_profile)
public class ClassNoticeboardsFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ItemNoticeboardListener, ClassNoticeboardsView, OnRefreshListener {
    /**
     * The name sendAnalytics passes to saveScreenName, to the page-start event and to the log.
     */
    private String screenName = "Class Notices";

    private NoticeboardAdapter mAdapter;
    private ProfileHolderHeader mHeaderView;
    private ClassHolderFooter mFooterView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Kept so that onDestroy can cancel a permission request that is still pending.
     */
    private Subscription permissionSubscription;

    @ViewById(R.id.upload_bar) UploadBar uploadBar;
    @ViewById(R.id.list) public ListView mListView;
    @ViewById(R.id.write_notice) protected FloatingActionButton mWriteNoticeboard;
    @Bean ClassNoticeboardsPresenter presenter;

    /**
     * The tab index passed to mScrollTabHolder.onScroll so the holder can tell which tab scrolled.
     * It defaults to 0 when no argument is given.
     */
    @FragmentArg int position;
    @FragmentArg Clazz clazz;
    /**
     * While true, reaching the end of the list does not call presenter.loadMore. onScroll,
     * showLoadingFooter and showNoContent set it to true. Within this class, only
     * showEmptyFooter(false) sets it back to false.
     */
    public boolean mLockLoadMore;

    /**
     * Runs once views are injected, when the subclass calls it from onViewChanged. The header and
     * footer are added as non-selectable rows before setAdapter. The tab starts on the loading
     * footer, which also locks load-more until the presenter reports a result.
     */
    @AfterViews
    public void loadViews() {
        mHeaderView = ProfileHolderHeader_.build(getActivity());
        mFooterView = ClassHolderFooter_.build(getActivity());

        // The view is attached to the presenter before the model is set, so the presenter has a
        // view to call back into.
        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = new NoticeboardAdapter(getActivity(), false);
        mAdapter.setListener(this);
        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addFooterView(mFooterView, null, false);
        mListView.setOnScrollListener(this);
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(mAdapter);

        showLoadingFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // removeObserver runs before registerObserver, so each resume registers from scratch
        // instead of adding a second registration.
        if (presenter != null) {
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter, cancels its subscriptions and cancels any pending permission
        // request, so that no callback reaches a destroyed fragment.
        presenter.removeObserver();
        presenter.unsubscribeAll();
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
        presenter.init();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The header height is read again from profile_container_height, because that dimension
        // can resolve to a different value after a configuration change.
        int height = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        mHeaderView.setHeight(height);
    }

    @Override
    public <T> void refresh(T model) {
        if (!presenter.hasRelation()) {
            presenter.setModel((Clazz) model);
        }

        drawFloatingButton((Clazz)model);
        init();
    }

    @Override
    public <T> void putModel(T model) {
        // Models that are not a Clazz are ignored without any error.
        if(model instanceof Clazz)
            presenter.setModel((Clazz) model);
    }

    @Override
    public void drawFloatingButton(Clazz clazz){
        // Only makes the button visible when the class allows writing noticeboards. Nothing in
        // this method hides it.
        if (clazz.getClassAccess().getNoticeboard().isWritable()) {
            mWriteNoticeboard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void moveToWrite(Noticeboard noticeboard) {
        FixedWriteNoticeboardActivity_.intent(this).noticeboard(noticeboard).start();
    }

    @Override
    public void moveToModify(Noticeboard noticeboard) {
        // The edited post comes back through onResult under Constants.REQUEST_CODE.
        EditNoticeboardActivity_.intent(this).noticeboard(noticeboard).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onShowUpload(int size, int currentSize, int uploadId, boolean showBar, Noticeboard noticeboard) {
        // The bar gets showBar, but its visibility is set to the opposite of showBar. When size is
        // not -1 and showBar is true, the presenter puts the noticeboard at the top of the list.
        uploadBar.bind(size, currentSize, uploadId, showBar);
        uploadBar.visible(!showBar);

        if (size != -1 && showBar) {
            presenter.addToTop(noticeboard);
        }
    }

    @Click(R.id.write_notice)
    public void clickedWriteNoticeboard() {
        presenter.moveToWrite();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wraps the fragment's root layout in a pull-to-refresh layout. The list and the empty
        // view can both be pulled, and pulling calls onRefreshStarted.
        ViewGroup viewGroup = (ViewGroup) view;

        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // We can now setup the PullToRefreshLayout
        ActionBarPullToRefresh.from(getActivity())
                // We need to insert the PullToRefreshLayout into the Fragment's ViewGroup
                .insertLayoutInto(viewGroup)
                        // We need to mark the ListView and its Empty View as pullable
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                        // We can now complete the setup as desired
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void showEmptyFooter(boolean lock) {
        mLockLoadMore = lock;

        resetHolderFooter();
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();

        if(mLockLoadMore) {
            needCalculate = true;
            adjustListView(getAdjustedHeight());
        } else
            needCalculate = false;
    }

    @Override
    public void showLoadingFooter() {
        // Locks load-more while a load is running, and sets the holder height to 0 so the loading
        // indicator sits right under the last post.
        mLockLoadMore = true;

        mFooterView.setHolderHeight(0);
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        // Locks load-more for good, because there is nothing to page through. The footer is reset
        // before it shows the no-content state.
        mLockLoadMore = true;

        resetHolderFooter();
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(Noticeboards noticeboards) {
        // Replaces the whole adapter content instead of appending to it.
        mAdapter.setItems(noticeboards);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickedProfile(Target target) {}

    @Override
    public void onClickedReaders(Noticeboard noticeboard) {
        ReadersActivity_.intent(this).noticeboard(noticeboard).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedModify(final Noticeboard noticeboard, View v) {
        // Menu item ids are the indexes in noticeboard_item_menus. Item 0 (copy the message) is
        // always added. Item 1 (modify) is added only with modify access, and item 2 (delete) only
        // with delete access. Any further entries in the array are skipped. The click listener
        // switches on these same ids.
        String[] items = getResources().getStringArray(R.array.noticeboard_item_menus);

        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        for(int index=0;index<items.length;index++) {
            if (index == 0) {
                popupMenu.getMenu().add(0, index, 0, items[index]);
                continue;
            }

            if (index == 1) {
                if (noticeboard.getAccess().isModify())
                    popupMenu.getMenu().add(0, index, 0, items[index]);
                continue;
            }

            if (index == 2) {
                if (noticeboard.getAccess().isDelete())
                    popupMenu.getMenu().add(0, index, 0, items[index]);
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        ViewUtils.copyToClipboard(getActivity(), noticeboard.getMessage());
                        break;
                    case 1:
                        presenter.startModify(noticeboard);
                        break;
                    case 2:
                        showDeleteDialog(noticeboard);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();

        // After the menu opens, a scroll of zero is reported to the tab holder for this tab's
        // position.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(mListView, 0, 0, 0, position);
    }

    @Override
    public void onClickedEdit(Noticeboard noticeboard) {
        presenter.startModify(noticeboard);
    }

    /**
     * Deletes only when the positive button is pressed. At that point it also sends a
     * NOTICE/DELETE tracking event with the value 1.
     */
    private void showDeleteDialog(final Noticeboard noticeboard) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.modal_noticeboard_delete_title)
                .content(R.string.modal_noticeboard_delete_notice)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.delete(noticeboard);
                        eventTracker.sendEvent(Category.NOTICE.value(), Action.DELETE.value(), "", 1l);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void onClickedLink(String url) {
        presenter.searchUrlBeforeMove(url);
    }

    @Override
    public void onClickedFile(File file) {
        // Opening a file first waits for the storage permission request in checkPermission.
        checkPermission(file);
    }

    protected void applyClickedFile(File file){
        presenter.download(file);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermission(final File file) {
        // Asks for write and read storage together. RxPermissions emits a single true only when
        // every requested permission is granted. If granted, the file is downloaded through
        // applyClickedFile; otherwise the denied dialog is shown.
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted)
                            applyClickedFile(file);
                        else
                            DialogUtils.showDeniedPermissionDialog(getContext());
                    }
                });
    }

    @Override
    public void moveToProfile(Target target) {
        // Users open UserActivity and any other target opens ClassActivity. Both use CLEAR_TOP, so
        // an existing instance lower in the stack is brought to the front.
        if (target.isUser()) {
            UserActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(target).start();
        } else {
            ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(target).start();
        }
    }

    @Override
    public void moveToLink(String link) {
        // Parses the link and starts an ACTION_VIEW intent, so a matching app such as a browser
        // opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end of the list has been reached when the first visible index plus the visible count
        // equals the total. For example, 8 + 5 = 13 rows in total. The lock is set before
        // loadMore, so later scroll callbacks during the load do nothing.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if(!mLockLoadMore) {
                mLockLoadMore = true;
                presenter.loadMore();
            }
        }

        // With no tab holder attached, and a class that ClassUtils can turn into a target, this
        // opens ClassActivity for that class and finishes the current activity.
        if(mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        else if(presenter != null && ClassUtils.canMakeTarget(presenter.getClazz())) {
            ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(Target.convert(presenter.getClazz())).start();
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void stopRefresh() {
        // Ends the pull indicator that onRefreshStarted began.
        mPullToRefreshLayout.setRefreshComplete();
    }
    @Override
    public void resetHolderFooter() {
        mFooterView.resetFooter(getActivity());
    }

    /**
     * Works out on a worker thread how much space is left below the list: the screen height
     * without the action bar, minus the list height, the adjusted header height and the footer's
     * non-holder part, plus getHalfDP. For example, if getHalfDP were 4: 1800 − 1200 − 300 − (260
     * − 200) + 4 = 244, which is positive, so the holder height becomes 244 + 8 = 252. A
     * non-positive result shrinks a non-zero holder to 0 and stops further calculation. All view
     * changes run on the UI thread.
     */
    @Override
    public void adjustListView(final int adjustedHeight) {
        if(needCalculate) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int adjustedListViewHeight = ViewUtils.getDeviceHeightWithoutActionBar(getActivity()) - ViewUtils.getListHeight(mListView, mAdapter) - adjustedHeight - (mFooterView.getHeight() - mFooterView.getHolderHeight()) + getHalfDP();

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(adjustedListViewHeight > 0) {
                                    mFooterView.setHolderHeight(adjustedListViewHeight + getHalfDP() * 2);
                                } else {
                                    if (!mFooterView.isHolderHeightZero()) {
                                        mFooterView.setHolderHeight(0);
                                        mAdapter.notifyDataSetChanged();
                                        needCalculate = false;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (NullPointerException npe) {
                        AppUtils.printStackTrace(npe);
                    } catch (IllegalStateException ise) {
                        AppUtils.printStackTrace(ise);
                    }
                }
            }).start();
        }
    }

    @Touch(R.id.list)
    public boolean touchedList(View v, MotionEvent event) {
        // Touch events go to the base class's onTouched, and its return value decides whether the
        // event is consumed.
        return onTouched(v, event);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Matches this tab to a shared header scroll offset. If the offset is 0 and the list is
        // already past the header (first visible position of 2 or more), the list is left where it
        // is. Otherwise the first post row (index 1, after the header) is placed scrollHeight
        // minus getHalfDP from the top. After the next layout, the footer padding is worked out
        // again.
        needCalculate = true;
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 2) {
            return;
        }

        setAdjustedHeight(scrollHeight);
        mListView.setSelectionFromTop(1, scrollHeight - getHalfDP());
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs only once. API levels below 16 use the
                // older method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                adjustListView(getAdjustedHeight());
            }
        });
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        switch (resultCode) {
            // The changed noticeboard comes back serialized under "noticeboard" and is passed to
            // the presenter with put. Other result codes are ignored.
            case Constants.RESULT_MODEL_MODIFIED:
                presenter.put((Noticeboard) data.getSerializableExtra("noticeboard"));
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // Posted so the selection is applied after any pending layout pass.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(0);
            }
        });
    }

    @Override
    public void onClickedAd(Advertisement advertisement) {

    }
}
