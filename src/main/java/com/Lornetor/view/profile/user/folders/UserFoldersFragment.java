/*
 * Shows one user's photo folders as a profile tab: a ListView with a profile header, a folder
 * adapter and a status footer. loadViews connects the fragment to the presenter and adapter. The
 * presenter then calls back through the view methods: notifyDataAllChanged fills the list, the
 * show*Footer methods switch the footer state and stopRefresh ends pull-to-refresh. The folder
 * add, rename and delete dialogs, pull-to-refresh and a refresh result from the gallery all hand
 * their work to the presenter. adjustScroll and adjustListView share the inherited needCalculate
 * flag and adjusted height. They size a blank holder inside the footer so the list can scroll the
 * header to the tab position even when there are few folders.
 */
package com.Lornetor.view.profile.user.folders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.view.MenuInflater;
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
import com.Lornetor.model.Folder;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Folders;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.gallery.user.UserGalleryActivity_;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.folders.ClassFoldersAdapter;
import com.Lornetor.view.profile.clazz.folders.item.ItemFolderListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_profile)
public class UserFoldersFragment extends ScrollTabHolderFragment implements View.OnTouchListener
        , AbsListView.OnScrollListener
        , AdapterView.OnItemClickListener
        , ItemFolderListener
        , UserFoldersView
        , OnRefreshListener {

    /**
     * Bound through the R.id.list lookup before loadViews runs, so it is non-null inside
     * loadViews.
     */
    @ViewById(R.id.list)
    ListView listView;

    /**
     * Read from the fragment arguments. It must be set before loadViews, which reads user.getId()
     * right away.
     */
    @FragmentArg
    User user;

    /**
     * Index of this tab, passed with every scroll report to mScrollTabHolder. onItemClick's
     * parameter of the same name hides it there.
     */
    @FragmentArg
    int position;

    @Bean
    UserFoldersPresenter presenter;

    /**
     * The header is list position 0, which is why onItemClick subtracts one from the clicked
     * position.
     */
    private ProfileHolderHeader mHeaderView;
    private UserFoldersFooter mFooterView;

    private ClassFoldersAdapter mAdapter;

    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Saved as the screen name and sent as the page start event by sendAnalytics.
     */
    private String screenName = "Home Albums";

    /**
     * Runs once listView is bound. The header and footer are added before setAdapter, which older
     * Android versions require. The loading footer stays shown until the presenter reports data or
     * an empty state.
     */
    @AfterViews
    public void loadViews() {

        mHeaderView = ProfileHolderHeader_.build(getActivity());
        mFooterView = UserFoldersFooter_.build(getActivity());

        mFooterView.hideEmptyView(user.getId());
        mFooterView.setHolderBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        presenter.setView(this);
        presenter.setModel(user);

        mAdapter = new ClassFoldersAdapter(getActivity());
        mAdapter.setListener(this);

        listView.setOnItemClickListener(this);
        // Not selectable (false), so taps on the header do not reach onItemClick as folder clicks.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);
        listView.setOnScrollListener(this);
        listView.setScrollingCacheEnabled(false);
        listView.setOnTouchListener(this);
        listView.setAdapter(mAdapter);

        showLoadingFooter();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's subscriptions before the fragment is torn down, so its
        // callbacks stop reaching this view.
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public <T> void refresh(T model) {
        // A user the presenter already holds is kept, so the passed model is only used when none
        // is set. init runs either way.
        if (!presenter.hasUser()) {
            presenter.setModel((User) model);
        }
        presenter.init();
    }

    @Override
    public <T> void putModel(T model) {
        // Models other than User are ignored.
        if (model instanceof User) {
            presenter.setModel((User) model);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The header height comes from a resource, so it is re-read after a configuration change
        // such as rotation.
        int height = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        mHeaderView.setHeight(height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup vg = (ViewGroup) view;

        mPullToRefreshLayout = new PullToRefreshLayout(vg.getContext());

        // Wraps the list and the empty view in a pull-to-refresh layout. Pulling calls
        // onRefreshStarted on this fragment.
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(vg).theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this).setup(mPullToRefreshLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts past the header row. For example, a tap on list position 3 becomes adapter index
        // 2.
        int realPosition = (position - 1);

        // 유저 본인일 경우 무조건 0번째에 추가 메뉴가 있다.
        if (presenter.getUser().isSame() && realPosition == 0) {
            showInputDialog(FolderType.ADD, null);

        } else {

            Folder folder = mAdapter.getItem(realPosition);

            // Started for a result under REQUEST_CODE, so a RESULT_REFRESH from the gallery
            // reloads the folders through onResult.
            UserGalleryActivity_.intent(this).folder(folder).user(presenter.getUser()).startForResult(Constants.REQUEST_CODE);
        }
    }

    @Override
    public void onClickedOverflow(View view, Folder folder) {
        showMenuDialog(view, folder);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Whether the touch is consumed is decided by the inherited onTouched.
        return onTouched(v, event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll reports are forwarded only after adjustScroll has aligned this list, so the
        // initial layout does not move the shared tab holder.
        if (mScrollTabHolder == null || !isAdjusted()) {
            return;
        }
        mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Makes the next adjustListView call recompute the footer padding.
        needCalculate = true;

        // A zero height means the tab holder is at its top. If this list is already scrolled past
        // the first folder row, the user's position is kept.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 2) {
            return;
        }
        setAdjustedHeight(scrollHeight);

        // Puts row 1, the first row under the header, at scrollHeight minus the half-dp offset
        // from the top.
        listView.setSelectionFromTop(1, scrollHeight - getHalfDP());
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after its first call, using the removal method that
                // matches the API level. Then adjustListView runs with measured heights.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                adjustListView(getAdjustedHeight());
            }
        });
        // From now on onScroll forwards scroll events.
        setAdjusted(true);
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void notifyDataAllChanged(Folders models) {
        // Replaces the adapter contents with the presenter's full list.
        mAdapter.setItems(models);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean isAdmin) {
        // The holder is reset before the footer state changes, then recomputed for the new footer
        // height. The other footer methods follow the same order.
        resetHolderFooter();

        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();

        adjustListView(getAdjustedHeight());
    }

    @Override
    public void showLoadingFooter() {
        resetHolderFooter();

        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();

        adjustListView(getAdjustedHeight());
    }

    @Override
    public void showNoContent() {
        resetHolderFooter();

        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();

        adjustListView(getAdjustedHeight());
    }


    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void resetHolderFooter() {
        // Brings the footer back to its base state and redraws the list so the change shows.
        mFooterView.resetFooter(getActivity());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void adjustListView(final int scrollHeight) {
        // Stays false once a pass found no padding needed, until adjustScroll sets it again.
        if (needCalculate == false) {
            return;
        }

        // The worker thread only posts to the UI thread, where all measuring happens. If the
        // fragment is detached before posting, getActivity() fails and the exception is caught and
        // logged.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }

                            int height = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());
                            int listViewHeight = ViewUtils.getListHeight(listView, mAdapter);
                            // The footer's own height without the blank holder, so holder padding
                            // from an earlier pass is not counted.
                            int footerHeight = mFooterView.getHeight() - mFooterView.getHolderHeight();

                            // Free space left below the content. With a screen of 1000, list 600,
                            // scroll 200, footer 50 and a half-dp of 1, this gives 151 and the
                            // holder becomes 153. Zero or less means the content already fills the
                            // screen.
                            int defaultHeight = (height - (listViewHeight + scrollHeight + footerHeight)) + getHalfDP();

                            if (defaultHeight > 0) {
                                mFooterView.setHolderHeight(defaultHeight + getHalfDP() * 2);
                            } else {
                                mFooterView.setHolderHeight(0);
                                needCalculate = false;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (NullPointerException | IllegalStateException e) {
                    AppUtils.printStackTrace(e);
                }
            }
        });
        thread.start();
    }

    /**
     * Chooses the dialog title, the prefilled text and which presenter call the input dialog
     * makes.
     */
    public enum FolderType {
        ADD,
        MODIFY
    }

    // Add & Modify
    protected void showInputDialog(final FolderType type, final Folder folder) {

        // autoDismiss is off, so an input that fails the word check leaves the dialog open for
        // editing. Input is limited to 2 to 20 characters and may not be empty. For MODIFY, folder
        // must be non-null because its name prefills the field.
        new MaterialDialog.Builder(getContext()).autoDismiss(false)
                .title(type == FolderType.ADD ? R.string.modal_new_album_title : R.string.modal_album_edit_title_title)
                .inputType(InputType.TYPE_CLASS_TEXT).inputRange(2, 20, ContextCompat.getColor(getContext(), R.color.pink_500))
                .input("", type == FolderType.ADD ? "" : folder.getName(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (Validation.hasClearWords(input.toString(), getActivity(), Validation.BadWordType.REGISTERED)) {
                            switch (type) {
                                case ADD:
                                    presenter.addFolder(input.toString());
                                    break;
                                case MODIFY:
                                    // Passes the new name first, then the current name.
                                    presenter.renameFolder(input.toString(), folder.getName());
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }
                }).positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // autoDismiss is off, so cancel has to close the dialog itself.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Anchors a rename/delete popup on the tapped overflow view. Menu items other than these two
     * return false, leaving them unhandled.
     */
    protected void showMenuDialog(View view, final Folder folder) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.action_icons_item_folder, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // 이름 바꾸기
                    case R.id.action_rename:
                        showInputDialog(FolderType.MODIFY, folder);
                        return true;

                    // 삭제
                    case R.id.action_delete:
                        showConfirmDialog(folder);
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();

        // 팝업을 띄울 때 스크롤 탭 홀더를 맨 위 위치로 알린다.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(listView, 0, 0, 0, position);
        }
    }


    private void showConfirmDialog(final Folder folder) {
        // The folder is deleted only on OK. Cancel has no callback.
        new MaterialDialog.Builder(getContext()).content(R.string.modal_album_delete_album)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.deleteFolder(folder);
                    }
                })
                .negativeText(R.string.btn_cancel).show();
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Only RESULT_REFRESH triggers a reload. Other result codes are ignored.
        switch (resultCode) {
            case Constants.RESULT_REFRESH:
                presenter.refresh();
                break;
        }
    }
}
