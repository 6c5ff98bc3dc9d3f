/*
 * Shows the Ting list of one Clazz as a sectioned ListView with a status footer and
 * pull-to-refresh. Loading and every row action are left to ClassTingsPresenter, which answers
 * through the TingListView methods implemented here. The Clazz argument seeds the presenter once.
 * After that, presenter.getClazz() is the current value: it is replaced when the search or intro
 * screen returns RESULT_CLASS_MODIFIED, and reported to the host activity with setResult.
 * onViewCreated installs the pull-to-refresh layout before loadViews wires the adapters and starts
 * the first load, so the presenter's stopRefresh calls find mPullToRefreshLayout set.
 */
package com.Lornetor.view.ting.clazz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.model_list.Tings;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.ting.clazz.item.ItemTingListener;
import com.Lornetor.view.ting.search.SearchTingActivity_;
import com.Lornetor.view.ting.search.manage.WriteTingIntroActivity_;
import com.Lornetor.view.ting.tingclazz.TingActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.TingListView;

/**
 * Class Message 화면
 */
@EFragment(R.layout.fragment_tings)
public class ClassTingsFragment extends DefaultFragment implements AdapterView.OnItemClickListener, ItemTingListener, OnRefreshListener, TingListView {

    /** Pull To Refresh Component */
    private PullToRefreshLayout mPullToRefreshLayout;

    /** Clazz */
    @FragmentArg Clazz clazz; // Initial Data Only

    /** Position */
    @FragmentArg int position;

    /** List */
    @ViewById(R.id.list)                                            ListView    listView;                   /** Ting List View */
    @ViewById(R.id.search_ting)                                     TextView    searchTingView;             /** Search Ting Button */
    /**
     * Shown only for a Clazz whose isAdmin() is true; otherwise it is GONE, so the search button
     * takes no space.
     */
    @ViewById(R.id.ting_container)                                  LinearLayout    tingContainer;          /** Search Ting Button Container */

    /** Adapter */
    private ClassTingsAdapter mAdapter;                             /** Ting List Adapter */
    /**
     * Wraps mAdapter and inserts section header rows, so list positions count headers too. This is
     * the adapter set on the list, and the one that every data or footer change notifies.
     */
    private SimpleSectionAdapter<Ting> mSectionAdapter;

    /** Footer */
    private ClassTingsFooter mFooterView;                           /** Ting Header Footer */

    /** Presenter */
    @Bean ClassTingsPresenter presenter;

    /** Screen Name */
    private String screenName = "Class Ting";

    // ================================================================================
    // LifeCycle
    // ================================================================================

    @AfterViews
    public void loadViews() {
        /** Actionbar 세팅 */
        ActivityUtils.setNavigation(getSupportActionBar(), getString(R.string.title_class_ting, clazz.getClassName()));
        // Reads the clazz argument directly, as the title above does, so the fragment needs a
        // non-null clazz argument.
        drawTingButton();

        // listView 구성
        /** Footer 등록 */
        mFooterView = ClassTingsFooter_.build(getActivity());
        // Added before setAdapter, which ListView requires on older platform versions; false keeps
        // the footer from being selectable.
        listView.addFooterView(mFooterView, null, false);

        // View and model must be set before presenter.init(), which calls the view's
        // showLoadingFooter and requests Tings by mClass.getId().
        presenter.setView(this);
        presenter.setModel(clazz);

        /** Listener 등록 */
        mAdapter = new ClassTingsAdapter(getActivity());
        // Row buttons (accept, reject, cancel, overflow) come back to this fragment through
        // ItemTingListener and are passed on to the presenter.
        mAdapter.setListener(this);
        listView.setOnItemClickListener(this);

        // Each item's header title comes from ContextSectionizer and is shown in the title view of
        // item_section_ting.
        mSectionAdapter = new SimpleSectionAdapter<>(
                getActivity(),
                mAdapter,
                R.layout.item_section_ting, R.id.title, new ContextSectionizer(
                getActivity()));
        listView.setScrollingCacheEnabled(false);
        // Set last, once the footer and adapters are ready, just before presenter.init() starts
        // the first load.
        listView.setAdapter(mSectionAdapter);

        /** Default Page 세팅 후 수행 */
        presenter.init();
    }

    // ================================================================================
    // LifeCycle
    // ================================================================================
    @Override
    public void onResume() {
        super.onResume();

        // Analytics
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Ends all pending requests so that no presenter callback reaches this fragment's views
        // after it is destroyed.
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    // ================================================================================
    // Functions
    // ================================================================================

    private void drawTingButton() {
        /** 관리자인 경우만 */
        tingContainer.setVisibility(clazz.isAdmin() ? View.VISIBLE : View.GONE);
        ViewUtils.textAllCaps(searchTingView);
    }

    @Override
    public void sendAnalytics() {
        // Runs on every onResume, so the page start is recorded each time the screen comes back to
        // the front.
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * On View Created
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wraps the root view in a PullToRefreshLayout. The list and the empty view are the
        // pullable children, and a pull calls onRefreshStarted.
        super.onViewCreated(view, savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) view;

        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity())
                // Here we mark just the ListView and it's Empty View as pullable
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(new int[]{R.id.list,
                        android.R.id.empty})
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    /**
     * Ting 검색 클릭 이벤트
     */
    @Click(R.id.search_ting)public void clickedSearchTing(){
        // A Clazz with a Ting message opens search; one without opens the intro screen flagged
        // hasNoMessage. Both use REQUEST_CODE, so onResult handles either return.
        if(presenter.getClazz().hasTingMessage()) {
            SearchTingActivity_.intent(this).clazz(presenter.getClazz()).startForResult(Constants.REQUEST_CODE);
        }
        else{
            WriteTingIntroActivity_.intent(this).clazz(presenter.getClazz()).hasNoMessage(true).startForResult(Constants.REQUEST_CODE);

        }
    }

    /**
     * 아이템 클릭 이벤트 (상세보기 이동)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position comes from the section adapter and so counts header rows. Only a non-null
        // item whose isTing() is true opens TingActivity_, with the Ting converted to a Target
        // under the key target.
        Ting clazzMessage = (Ting)mSectionAdapter.getItem(position);
        if(clazzMessage == null || !clazzMessage.isTing()) return;
        Intent intent = new Intent(getActivity(), TingActivity_.class);
        intent.putExtra("target",  Target.convert(clazzMessage));
        startActivity(intent);
    }


    /**
     * Pull to Refresh change
     */
    @Override
    public void stopRefresh() {
        // Ends the pull-to-refresh spinner; the presenter calls it after each load and row action
        // result.
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void notifyDataAllChanged(Tings tings) {
        // The adapter gets the presenter's own Tings instance. The section adapter is notified so
        // that headers are rebuilt along with the rows.
        mAdapter.setItems(tings);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResultPut(Clazz clazz) {
        // Hands the current Clazz back to the host activity under the key clazz with
        // RESULT_CLASS_MODIFIED; the latest setResult before the activity finishes is the one
        // delivered.
        Intent intent = new Intent();
        intent.putExtra("clazz", clazz);
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);
    }

    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Footer state for a list that has items, either after a load or after a failed load that kept
     * earlier items.
     */
    @Override
    public void showEmptyFooter(boolean focusable) {
        /// Footer 세팅
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        // Loading footer, shown by presenter.init() before the first answer arrives.
        mFooterView.showLoad();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        // Used when a load returns no items or the user has not joined the Clazz, and after a
        // failed load with nothing loaded.
        mFooterView.showNoContent();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull restarts the full load of the Tings.
        presenter.refresh();
    }

    // ================================================================================
    // Click, LongClick Listener
    // ================================================================================
    @Override
    public void onClickedAccept(Ting ting) {
        // The presenter removes the row at once and puts it back if the request fails; reject,
        // cancel and discontinue below work the same way.
        presenter.acceptTing(ting);
    }

    @Override
    public void onClickedReject(Ting ting) {
        presenter.rejectTing(ting);

    }

    @Override
    public void onClickedCancel(Ting ting) {
        presenter.cancelTing(ting);

    }

    /**
     * More Button Click
     * @param view
     * @param ting
     */
    @Override
    public void onClickedOverflow(View view, final Ting ting) {
        // Popup anchored at the row's overflow button. Only action_discontinue is handled,
        // returning true to consume it; any other id returns false.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        popupMenu.getMenuInflater().inflate(R.menu.action_icons_item_ting,
                popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.action_discontinue:
                        showDiscontinueDialog(ting);
                        return true;
                }

                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Discontinue Dialog
     */
    private void showDiscontinueDialog(final Ting ting) {
        // Asks for confirmation: only the positive button calls discontinueTing, and cancel just
        // closes the dialog.
        new MaterialDialog.Builder(getContext())
                .content(R.string.modal_ting_stop_ting_with_class, ting.getClassName())
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.discontinueTing(ting);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    /**
     * Ting 검색 Result 처리
     * @param resultCode
     * @param data
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // With RESULT_CLASS_MODIFIED, the returned Clazz replaces the presenter's and, through
        // setClazz, is also passed to the host activity. The list is refreshed for any result
        // code, including a cancelled one.
        switch (resultCode) {
            case Constants.RESULT_CLASS_MODIFIED:
                /** 변경된 Clazz 정보 반영 */
                Clazz c = (Clazz)data.getSerializableExtra("clazz");
                presenter.setClazz(c);
                break;
        }
        presenter.refresh();
        CLog.e("classTingsFragment : " + presenter.getClazz().getTingMessage());
    }

    /**
     * Sectionizer that titles each Ting by getSectionName(context), with title and subtitle shown
     * for every section. It is static, so it holds only the context passed in, not the fragment.
     */
    static class ContextSectionizer implements Sectionizer {

        @Override
        public String getSectionTitleForItem(Object t) {
            return sectionNameOf((Ting) t);
        }

        private Context context;

        public ContextSectionizer(Context context) {
            this.context = context;
        }

        public String sectionNameOf(Ting f) {
            return f.getSectionName(context);
        }

        @Override
        public boolean isSubTitleVisible(String sectionTitle) {
            return true;
        }

        @Override
        public boolean isTitleVisible(String sectionTitle) {
            return true;
        }
    }

}
