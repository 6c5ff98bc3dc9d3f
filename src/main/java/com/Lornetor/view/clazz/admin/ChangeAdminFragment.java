/*
 * Shows a class's members in a single-choice list, lets the user narrow it with a search query,
 * and asks the presenter to hand the chosen member the admin role after a confirmation dialog.
 * loadViews builds the list (a loading footer plus a section adapter around ChangeAdminAdapter),
 * binds the presenter to this view and the clazz argument, then starts the first fetch. The
 * presenter reports back through the MemberListView methods. Search text goes through a Handler
 * message to presenter.resort, reaching the list's end asks for the next page, and a row click
 * updates the selection in the presenter. The shared mLockLoadMore flag decides whether a scroll
 * may start another page request.
 */
package com.Lornetor.view.clazz.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Member;
import com.Lornetor.model_list.Members;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.clazz.admin.footer.InvitationFooter;
import com.Lornetor.view.clazz.admin.footer.InvitationFooterListener;
import com.Lornetor.view.clazz.admin.item.ChangeAdminListener;
import com.Lornetor.view.clazz.admin.item.ItemChangeAdmin;
import com.Lornetor.view.custom.sections.AcceptSimpleSectionAdapter;
import com.Lornetor.view.custom.sections.AcceptSimpleSectionListener;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.MemberListView;

@EFragment(R.layout.fragment_list_member_admin)
public class ChangeAdminFragment extends DefaultFragment
        implements SearchView.OnQueryTextListener,
        AbsListView.OnScrollListener,
        InvitationFooterListener,
        ChangeAdminListener,
        AcceptSimpleSectionListener,
        MemberListView {
    /**
     * Screen name sent to analytics each time the fragment resumes.
     */
    private String screenName = "Class Change Admin";
    /**
     * The 'what' code of query messages; removeMessages uses it to drop a query that is still
     * queued.
     */
    private static final int MESSAGE_CHANGED = 0;

    /**
     * Fragment argument passed to the presenter as its model; the presenter reads its id for every
     * request.
     */
    @FragmentArg
    Clazz clazz;

    @FragmentArg
    String members;

    /**
     * Holds the member lists, the paging cursor and the selection; the fragment only renders what
     * it reports.
     */
    @Bean
    ChangeAdminPresenter presenter;

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.select_footer)
    InvitationFooter footer;

    /**
     * Footer row at the end of the list, switched between loading, empty and no-content states by
     * the presenter's callbacks.
     */
    private LoadingFooter mFooterView;
    /**
     * Wraps mAdapter and draws section header rows when sectionable. The presenter treats that
     * flag as telling whether positions refer to the full list or the filtered list.
     */
    private AcceptSimpleSectionAdapter<Member> mSectionAdapter;
    private ChangeAdminAdapter mAdapter;

    private ImageView closeButton;
    /**
     * While true, reaching the end of the list does not request another page. Loading and
     * no-content set it, and showEmptyFooter copies its argument into it.
     */
    private boolean mLockLoadMore;
    private int selectedPosition = -1;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_transfer_admin);

        footer.setListener(this);

        // The footer is added as not selectable, and before setAdapter, because older ListView
        // versions only accept footers added before an adapter is set.
        mFooterView = LoadingFooter_.build(getActivity());
        listView.addFooterView(mFooterView, null, false);

        // View and model must be set before init, which calls back into the view and reads the
        // class id for the first request.
        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = new ChangeAdminAdapter(getActivity());
        mAdapter.setListener(this);

        // Section titles come from MemberSectionizer, and this fragment receives the section's
        // accept-all clicks.
        mSectionAdapter = new AcceptSimpleSectionAdapter<>(
                getActivity(), mAdapter,
                R.layout.item_section, R.id.title, R.id.accept_all, new MemberSectionizer(getActivity()),
                this);

        listView.setAdapter(mSectionAdapter);
        listView.setOnScrollListener(this);
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Shows the loading footer and starts the first member request.
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen on every resume, not just on first display.
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    //  ====================================================================================
    //
    //  Subscriptions
    //
    //  ====================================================================================

    @Override
    public void onDestroy() {
        // Drops pending requests first, so their callbacks no longer reach this view once it is
        // gone.
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    //  ====================================================================================
    //
    //  MemberListView Implements
    //
    //  ====================================================================================

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_search, menu);

        // closeButton is only assigned later in this method, so both listeners and
        // onQueryTextChange depend on the menu having been created.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        // When the search box opens it is still empty, so the clear button is hidden until text is
        // typed.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchView.isIconified()) {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });
        // Losing focus collapses the search back to its icon and hides the clear button.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchView.setIconified(true);
                    closeButton.setVisibility(View.GONE);
                }
            }
        });
        // The clear button is SearchView's own close view, looked up by the support library's id.
        closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void notifyDataAllChanged(Members members) {
        // Receives either the full list or the filtered list, depending on whether a query is
        // active.
        mAdapter.setItems(members);
    }

    @Override
    public void setSectionable(boolean isSectionable) {
        mSectionAdapter.setSectionable(isSectionable);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * Called after a successful admin change: returns RESULT_REFRESH with an empty intent and
     * closes the screen.
     */
    @Override
    public void setResultRefresh() {
        Intent intent = new Intent();
        getActivity().setResult(Constants.RESULT_REFRESH, intent);
        getActivity().finish();
    }

    /**
     * Sets a modified-class result carrying the class, but leaves the activity open.
     */
    public void setResultPut(Clazz clazz) {
        Intent intent = new Intent();
        intent.putExtra("clazz", clazz);
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);
    }

    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void showEmptyFooter(boolean isPull) {
        // The argument decides whether paging stays locked. false after a fresh page lets the next
        // end-of-list scroll load more; true after errors, filtered results or the last page keeps
        // it locked.
        mLockLoadMore = isPull;
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
        // A filtered list starts at the top. The jump is posted so it runs after the list lays out
        // the new data.
        if (!mSectionAdapter.getSectionable()) {
            scrollToTop();
        }
    }

    @Override
    public void showLoadingFooter() {
        // Locked while a page is in flight, so repeated scroll events don't start a second
        // request.
        mLockLoadMore = true;
        mFooterView.showLoad();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mSectionAdapter.notifyDataSetChanged();
    }

    private void scrollToTop() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    //  ====================================================================================
    //
    //  ChangeAdminListener Implements
    //
    //  ====================================================================================

    @Override
    public void onItemClick(View view, int position) {
        ((ItemChangeAdmin) view).check();
        // The presenter clears any earlier selection in both lists, then marks the row at this
        // position in whichever list the current mode shows.
        presenter.updateSelection(mSectionAdapter.getSectionable(), position);
        // Enables the footer's action button only if that list now has a selected member.
        presenter.updateFooter(mSectionAdapter.getSectionable());
        // Redraws all rows so a previously checked row shows as unchecked.
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void drawFooter(boolean isSelection) {
        footer.setActionButtonState(isSelection);
    }

    /**
     * Accept-all from a section header has no effect on this screen.
     */
    @Override
    public void onClickedAcceptAll() {

    }

    //  ====================================================================================
    //
    //  SearchView Implements
    //
    //  ====================================================================================

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The clear button is shown only while the query has text.
        closeButton.setVisibility(Validation.isNotEmpty(newText) ? View.VISIBLE : View.GONE);

        // A query still waiting in the queue is dropped in favour of the newest text. Filtering
        // then runs on a later pass of the main loop, after this callback returns.
        mHandler.removeMessages(MESSAGE_CHANGED);
        final Message message = Message.obtain(mHandler, MESSAGE_CHANGED, newText);
        mHandler.sendMessage(message);
        return false;
    }

    private void setQuery(String query) {
        presenter.resort(query);
    }

    /**
     * Created with the fragment, so the Handler is bound to the looper of the thread that
     * constructs the fragment.
     */
    private QueryHandler mHandler = new QueryHandler(this);

    /**
     * Static and holding only a weak reference, so a queued message does not keep the fragment
     * reachable.
     */
    static class QueryHandler extends Handler {
        WeakReference<ChangeAdminFragment> fragmentRef;

        QueryHandler(ChangeAdminFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChangeAdminFragment fragment = fragmentRef.get();
            // A message that arrives after the fragment was collected is ignored.
            if (fragment == null) return;

            switch (msg.what) {
                case MESSAGE_CHANGED:
                    fragment.setQuery((String) msg.obj);
                    break;
            }
        }
    }

    //  ====================================================================================
    //
    //  AbsListView.OnScrollListener Implements
    //
    //  ====================================================================================

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as reached when the last visible row is the last adapter row, and that
        // count includes the footer. For example, first 10 + 8 visible == 18 total means the
        // footer is on screen.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!mLockLoadMore) {
                // The lock is set before the call, so further onScroll events in the same fling
                // cannot queue a duplicate loadMore.
                mLockLoadMore = true;
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onClickActionButton(View v) {
        // Only the positive button starts the change; cancel just dismisses the dialog.
        new MaterialDialog.Builder(getContext())
                .content(R.string.modal_class_transfer_admin)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Passes the mode so the presenter reads the selected member from the list
                        // the user picked from.
                        presenter.changeAdmin(mSectionAdapter.getSectionable());
                        eventTracker.sendEvent(Category.CLASS_MEMBER.value(), Action.TRANSFER_ADMIN.value(), "", 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void showActionLoading(boolean isLoading) {
        // Toggles the footer's progress state around the change request.
        if (isLoading) {
            footer.startLoading();
        } else {
            footer.stopLoading();
        }
    }

    /**
     * Puts members under header rows titled by Member.getSeperater. The title is always shown and
     * the subtitle never is.
     */
    static class MemberSectionizer implements Sectionizer {
        private Context context;

        public MemberSectionizer(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(Object item) {
            // Items from the section adapter are assumed to be Member; any other type fails the
            // cast.
            return getSeparatorTitle((Member) item);
        }

        @Override
        public boolean isTitleVisible(String title) {
            return true;
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            return false;
        }

        public String getSeparatorTitle(Member member) {
            return member.getSeperater(context);
        }
    }
}
