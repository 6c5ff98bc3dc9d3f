/*
 * Shows a list of mentors grouped under section titles and acts as the view for MentorsPresenter.
 * loadViews adds an empty-space header and a status footer, wraps MentorsAdapter in a section
 * adapter keyed by MentorSectionizer, hands this fragment and the user to the presenter, and then
 * starts it. The presenter pushes data and states back through the view methods. Pull-to-refresh,
 * search text, scrolling to the end, row taps, overflow menu actions and accept/reject/cancel
 * buttons are all passed to the presenter. mLockLoadMore is shared between the footer methods and
 * onScroll so that only one load-more request runs at a time.
 */
package com.Lornetor.view.mentors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Mentor;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.sections.AcceptSimpleSectionAdapter;
import com.Lornetor.view.custom.sections.AcceptSimpleSectionListener;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.Lornetor.view.mentors.item.ItemMentorListener;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.profile.user.invite.InviteSelectClassActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class MentorsFragment
    extends DefaultFragment
    implements SearchView.OnQueryTextListener,
               AbsListView.OnScrollListener,
               AdapterView.OnItemClickListener,
               AcceptSimpleSectionListener,
               MentorsView,
               ItemMentorListener,
               OnRefreshListener {

    /* VIEWS */
    @ViewById(R.id.list) ListView listView;

    /* FRAGMENT ARGS */
    @FragmentArg User user;

    /* VARIABLES */
    private String screenName = "Home Friends";

    /**
     * Assigned by the MentorsFragment_ subclass in its onCreate, before any view callback runs.
     */
    @Bean MentorsPresenter presenter;

    /**
     * Created in onViewCreated; stopRefresh ends the spinner through it.
     */
    private PullToRefreshLayout mPullToRefreshLayout;

    private AcceptSimpleSectionAdapter<Mentor> mSectionAdapter;

    private MentorsAdapter    mAdapter;
    private MentorsFooter     mFooterView;
    private EmptyHeader       mHeaderView;
    /**
     * While true, onScroll requests no further page. onScroll, showLoadingFooter and showNoContent
     * set it to true, and showEmptyFooter takes whatever value the presenter passes.
     */
    private boolean           mLockLoadMore;

    private SearchView searchView;
    private ImageView  closeButton;
    /**
     * Posts search text back to this fragment so that a burst of text changes collapses into a
     * single resort (see onQueryTextChange).
     */
    private FragmentHandler mHandler = new FragmentHandler(this);

    private static final int MESSAGE_CHANGED = 0;

    /**
     * Holds the fragment only weakly so that queued messages do not keep it alive; a message that
     * arrives after the fragment is collected is dropped.
     */
    static class FragmentHandler extends Handler {
        WeakReference<MentorsFragment> fragmentRef;

        FragmentHandler(MentorsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MentorsFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            switch (msg.what) {

                case MESSAGE_CHANGED:
                    // msg.obj is the latest query text posted by onQueryTextChange.
                    fragment.setQuery((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Runs once views are bound (from onViewChanged, during onViewCreated), so listView is
     * non-null here.
     */
    @AfterViews public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_user_friends);

        mHeaderView = EmptyHeader_.build(getActivity());
        mFooterView = MentorsFooter_.build(getActivity());

        // Header and footer are added before setAdapter, which older ListView versions require.
        // They are not selectable, so onItemClick sees positions shifted by exactly one header
        // row.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);

        // The view and model must be set before presenter.init, because init may call back into
        // this fragment.
        presenter.setView(this);
        presenter.setModel(user);

        mAdapter = new MentorsAdapter(getActivity());
        mAdapter.setListener(this);
        mAdapter.setUser(user);

        listView.setOnItemClickListener(this);

        // Inserts section title rows between MentorsAdapter items using MentorSectionizer; this
        // fragment receives the section header's accept-all callback.
        mSectionAdapter = new AcceptSimpleSectionAdapter<Mentor>(
            getActivity(),
            mAdapter,
            R.layout.item_section,
            R.id.title,
            R.id.accept_all,
            new MentorSectionizer(getActivity()),
            this);

        listView.setAdapter(mSectionAdapter);
        listView.setOnScrollListener(this);

        // Called last so that any callback from init finds the adapters, header and footer already
        // built.
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter's work before the fragment goes away, so nothing calls back into
        // a destroyed view.
        presenter.unsubscribe();

        super.onDestroy();
    }

    /**
     * Called on every onResume: it records the screen name and then starts page tracking under it.
     */
    @Override public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup vg = (ViewGroup) view;

        // The list and its empty view become pullable inside the root view group; a pull calls
        // onRefreshStarted.
        mPullToRefreshLayout = new PullToRefreshLayout(vg.getContext());

        ActionBarPullToRefresh.from(getActivity())
            .insertLayoutInto(vg)
            .theseChildrenArePullable(R.id.list, android.R.id.empty)
            .listener(this)
            .setup(mPullToRefreshLayout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The expanded/collapsed state drives the close button, which is hidden unless query text
        // is present.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!searchView.isIconified()) {
                        // On expansion the close button stays hidden until onQueryTextChange sees
                        // non-empty text.
                        closeButton.setVisibility(View.GONE);
                    }
                }
            }
        );

        searchView.setOnQueryTextFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Go to original icon,
                    // if user touch outside of input box.
                    if (!hasFocus) {
                        searchView.setIconified(true);
                        closeButton.setVisibility(View.GONE);
                    }
                }
            }
        );

        // The listeners above only read closeButton when an event fires, so assigning it after
        // them is enough.
        closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setVisibility(View.GONE);
    }

    @Override public void notifyDataAllChanged(Mentors mentors) {
        // The list is bound to the section adapter, not mAdapter, so the section adapter is the
        // one notified to rebuild rows and titles.
        mAdapter.setItems(mentors);
        mSectionAdapter.notifyDataSetChanged();
    }

    /**************************************************
     * HEADER
     *************************************************/
    @Override
    public void showEmptySpaceHeader() {
        mHeaderView.show();
    }

    @Override
    public void hideEmptySpaceHeader() {
        mHeaderView.hide();
    }

    /**************************************************
     * INTERFACE FOR VIEW-PRESENTER
     *************************************************/
    @Override public void setSectionable(boolean sectionable) {
        // Turns section title rows on or off, for example off while showing a flat list.
        mSectionAdapter.setSectionable(sectionable);
    }

    @Override public void finish() {
        getActivity().finish();
    }

    /**
     * Returns the updated user to the activity's caller under the "user" extra with
     * RESULT_MODEL_MODIFIED.
     */
    @Override public void setResultPut(User user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, intent);
    }

    @Override public void setResultWithDraw() {
        getActivity().setResult(Constants.RESULT_CLASS_WITHDRAW);
    }

    @Override public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    /**************************************************
     * FOOTER
     *************************************************/
    @Override public void showEmptyFooter(boolean lockLoadMore) {
        // Each footer method changes the footer state and then notifies the section adapter so the
        // list redraws.
        mLockLoadMore = lockLoadMore;

        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override public void showLoadingFooter() {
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

    /*************************************************
     * LISTENERS
     *************************************************/
    @Override public void onClickedAccept(Mentor mentor) {
        presenter.accept(mentor);
    }

    @Override public void onClickedReject(Mentor mentor) {
        presenter.reject(mentor);
    }

    @Override public void onClickedCancel(Mentor mentor) {
        presenter.cancel(mentor);
    }

    /**
     * Handles results from screens started with REQUEST_CODE, such as UserActivity from
     * onItemClick; only RESULT_REFRESH reloads, and other result codes are ignored.
     */
    @OnActivityResult(Constants.REQUEST_CODE) protected void onResult(int result, Intent intent) {
        switch (result) {
            case Constants.RESULT_REFRESH: {
                presenter.refresh();
            } break;
        }
    }

    /**
     * Asks for confirmation first: presenter.unfriend runs only on the positive button, and cancel
     * just closes the dialog.
     */
    private void showUnfriendDialog(final Mentor mentor) {
        String content = getString(R.string.modal_friends_unfriend_with_user, mentor.getName());

        new MaterialDialog.Builder(getContext())
            .content(content)
            .positiveText(R.string.btn_ok)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    presenter.unfriend(mentor);
                }
            })
            .negativeText(R.string.btn_cancel)
            .show();
    }

    /**************************************************
     * LISTENERS
     *************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the single header row. The remaining index counts the section adapter's rows,
        // title rows included, so the item is looked up there and not in mAdapter. Example: the
        // first row under the header has position 1, which becomes index 0.
        Mentor mentor = (Mentor) mSectionAdapter.getItem(position-1);

        UserActivity_.intent(this).target(mentor).startForResult(Constants.REQUEST_CODE);
    }

    /**************************************************
     * ITEM MENTOR CALLBACK
     *************************************************/
    @Override
    public void onClickedOverflow(View anchor, final Mentor mentor) {
        // One popup per tap, anchored to the tapped row's overflow view and bound to that row's
        // mentor.
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.action_icons_item_mentor, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(
            new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_invite_to_class: {
                            // Returning true marks the click as handled; unknown item ids return
                            // false.
                            InviteSelectClassActivity_.intent(MentorsFragment.this).target(mentor).start();

                            return true;
                        }

                        case R.id.action_unfriend: {
                            showUnfriendDialog(mentor);

                            return true;
                        }

                        default: {
                            return false;
                        }
                    }
                }
            }
        );

        popupMenu.show();
    }

    @Override
    public void onClickedAcceptAll() {

    }

    /**************************************************
     * SEARCH CALLBACK
     *************************************************/
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering happens as text changes, so submit does nothing extra and returns false to
        // leave SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        closeButton.setVisibility(Validation
                                      .isNotEmpty(newText) ? View.VISIBLE : View.GONE);

        // Drops any still-queued text before posting the new text. If "a" and then "ab" arrive
        // before the looper runs, only "ab" reaches presenter.resort.
        mHandler.removeMessages(MESSAGE_CHANGED);
        Message message = Message.obtain(mHandler, MESSAGE_CHANGED, newText);
        mHandler.sendMessage(message);

        return false;
    }

    private void setQuery(String newText) {
        presenter.resort(newText);
    }

    /**************************************************
     * LOAD MORE
     *************************************************/
    @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last adapter row is on screen. Example: first 10 + visible 8 == total 18.
        // The total counts header, footer and section rows.
        if (((firstVisibleItem + visibleItemCount) == totalItemCount) && !mLockLoadMore) {
            // Locked before requesting, so the repeated onScroll calls during one fling cannot
            // start a second load; the presenter unlocks through showEmptyFooter(false).
            mLockLoadMore = true;

            // isSame() on the presenter's user chooses between the type-filtered load and the load
            // of all mentors.
            if (presenter.getUser().isSame()) {
                presenter.loadMoreByType();
            }

            else {
                presenter.loadMoreAll();
            }
        }
    }

    /**************************************************
     * CUSTOM CLASS
     *************************************************/
    static class MentorSectionizer implements Sectionizer {
        private Context context;

        @Override public String getSectionTitleForItem(Object instance) {
            return sectionTitle((Mentor) instance);
        }

        public MentorSectionizer(Context context) {
            this.context = context;
        }

        public String sectionTitle(Mentor mentor) {
            return mentor.getSeperater(context, mentor);
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            return false;
        }

        @Override
        public boolean isTitleVisible(String title) {
            return true;
        }
    }
}
