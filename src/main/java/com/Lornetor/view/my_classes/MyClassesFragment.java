/*
 * Shows the user's classes in a sticky-header grid and hands each user action to
 * MyClassesPresenter. The presenter calls back through the MyClassesView methods to update the
 * adapter, footer, dialogs and refresh state. loadViews builds the adapter and the loading dialog,
 * then gives the presenter this view and calls init. onViewCreated wraps the root in a
 * pull-to-refresh layout whose pulls call presenter.refresh(true). The presenter's observer is
 * registered again on each resume and removed, together with its subscriptions, on destroy.
 */
package com.Lornetor.view.my_classes;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.my_classes.footer.MyClassesFooter;
import com.Lornetor.view.my_classes.item.ItemClassListener;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * My classes tab: the user's classes in sections (invited, favourites, joined, waiting, schools)
 * as a grid. Pull to refresh; tap opens the class; the overflow sets or removes a favourite; the
 * add button accepts an invitation.
 */
@EFragment(R.layout.fragment_my_classes)
public class MyClassesFragment extends DefaultFragment
        implements MyClassesView, ItemClassListener, AdapterView.OnItemClickListener, OnRefreshListener {

    /**
     * Injected bean; loadViews sets its view before calling init.
     */
    @Bean
    MyClassesPresenter presenter;

    @ViewById(R.id.grid)
    StickyGridHeadersGridView gridView;

    @ViewById(R.id.footer)
    MyClassesFooter footerView;

    /**
     * Holds the classes and the guide flag; it is created in loadViews, so MyClassesView callbacks
     * that touch it depend on loadViews having run.
     */
    private StickyGridHeadersBaseArrayAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    private LoadingDialog mLoadingDialog;

    /**
     * Used both as the stored screen name and as the page-start event name.
     */
    private String screenName = "My classes";

    @AfterViews
    public void loadViews() {
        mLoadingDialog = new LoadingDialog(getContext());

        // The fragment registers as the adapter's listener, so accept and overflow taps inside a
        // cell arrive in onClickedAccept and onClickedOverflow.
        mAdapter = new StickyGridHeadersBaseArrayAdapter(getActivity());
        mAdapter.setListener(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        // setView comes before init so that any callback init triggers reaches this fragment.
        presenter.setView(this);
        presenter.init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullToRefreshLayout = new PullToRefreshLayout(view.getContext());

        // The refresh layout is inserted into the fragment's root view and only the grid is
        // pullable; a pull calls onRefreshStarted.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup) view)
                .theseChildrenArePullable(R.id.grid)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first means a resume never registers the observer on top of an earlier
        // registration, even though onResume can run many times before onDestroy.
        presenter.removeObserver();
        presenter.registerObserver();
    }

    @Override
    public void onDestroy() {
        // The observer is removed and pending requests are unsubscribed before the parent's
        // teardown runs.
        presenter.removeObserver();
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        // Runs each time the page is switched to through onChangedPage, storing the screen name
        // and sending a page start.
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onChangedPage() {
        sendAnalytics();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to Clazz.
        Clazz clazz = (Clazz) parent.getAdapter().getItem(position);

        // A null item or a class with an empty id is ignored instead of opening a class screen
        // with no id.
        if (clazz != null && Validation.isNotEmpty(clazz.getId())) {
            // The class is converted to a Target, which is what the class screen's builder takes.
            ClassActivity_.intent(this).target(Target.convert(clazz)).start();
        }
    }

    // region ItemClassListener
    @Override
    public void onClickedAccept(Clazz clazz) {
        // Accepting an invitation is handled entirely by the presenter's join.
        presenter.joinClass(clazz);
    }

    @Override
    public void onClickedOverflow(View anchor, final Clazz clazz) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        // The menu holds a single entry whose title comes from the class's getFavorite for this
        // context, so a click on any item goes to presenter.favorite.
        popupMenu.getMenu().add(clazz.getFavorite(getContext()));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled.
                presenter.favorite(clazz);
                return true;
            }
        });
        popupMenu.show();
    }
    // endregion

    // region MyClassesView
    @Override
    public void showTooltip() {
        // The guide is drawn by the adapter, so changing its flag needs notifyDataSetChanged to
        // show on screen.
        mAdapter.setShowGuide(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideToolTip() {
        mAdapter.setShowGuide(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(Classes classes) {
        // The whole list is replaced and redrawn at once.
        mAdapter.setItems(classes);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSchoolGrade(String schoolGrade, boolean hasSchoolGrade) {
        // Cancel only dismisses the dialog; only OK asks the presenter to save the school grade.
        new MaterialDialog.Builder(getContext())
                .content(schoolGrade)
                .negativeText(R.string.btn_cancel)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.updateSchoolGrade();
                    }
                })
                .show();
    }

    @Override
    public void retryToUpdateSchoolGrade() {
        // Same confirm flow as showSchoolGrade but with a failure message, so the user can retry
        // the same update.
        new MaterialDialog.Builder(getContext())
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

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void stopRefresh() {
        // The layout is null until onViewCreated runs, so a call before then does nothing.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshComplete();
        }
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        footerView.showEmpty();
    }

    @Override
    public void showLoadingFooter() {
        footerView.showLoad();
    }

    @Override
    public void showNoContent() {
        footerView.showNoContent();
    }
    // endregion
}
