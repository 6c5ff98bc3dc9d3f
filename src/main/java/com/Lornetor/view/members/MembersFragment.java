/*
 * Shows a class's member list in a ListView, with an invitation header and a loading footer,
 * through a section adapter that groups members under titles. The presenter owns the data and
 * calls back into this view to fill the adapters, switch footer states, stop the refresh spinner
 * and set the activity result. User input is forwarded to the presenter: pull to refresh, search
 * text, scrolling to the end, row taps, accept or reject buttons and overflow-menu choices. Search
 * text passes through a Handler, so a newer keystroke removes a query that is still queued.
 */
package com.Lornetor.view.members;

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
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Member;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Members;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.clazz.admin.ChangeAdminActivity_;
import com.Lornetor.view.clazz.invitation.ClassInvitationActivity_;
import com.Lornetor.view.custom.sections.AcceptSimpleSectionAdapter;
import com.Lornetor.view.custom.sections.AcceptSimpleSectionListener;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.members.header.MembersHeader;
import com.Lornetor.view.members.header.MembersHeaderListener;
import com.Lornetor.view.members.header.MembersHeader_;
import com.Lornetor.view.members.item.ItemMemberListener;
import com.Lornetor.view.profile.user.UserActivity_;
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
public class MembersFragment extends DefaultFragment
        implements SearchView.OnQueryTextListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        AcceptSimpleSectionListener,
        MembersView,
        MembersHeaderListener,
        ItemMemberListener,
        OnRefreshListener {

    /**
     * Message code for queued search text; onQueryTextChange removes pending messages by this same
     * code before posting a new one.
     */
    private static final int MESSAGE_CHANGED = 0;
    @FragmentArg
    Clazz clazz;
    @Bean
    MembersPresenter presenter;
    @ViewById(R.id.list)
    ListView list;
    /**
     * Holds the member rows. The ListView is bound to mSectionAdapter, which wraps this adapter,
     * so data changes are notified on the wrapper.
     */
    private MembersAdapter mAdapter;
    private AcceptSimpleSectionAdapter<Member> mSectionAdapter;
    private LoadingFooter mFooterView;
    private MembersHeader mHeaderView;
    /**
     * While true, onScroll requests no more pages. It is set before loadMore and by the loading
     * and no-content footer states; only showEmptyFooter(false) clears it.
     */
    private boolean mLockLoadMore;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Assigned in onCreateOptionsMenu; the search listeners that use it fire only after that.
     */
    private ImageView closeButton;
    private MembersFragment.QueryHandler mHandler = new MembersFragment.QueryHandler(this);
    private String screenName = "Class Members";
    @AfterViews
    public void loadViews() {
        // The header and footer are added before setAdapter, which older ListView versions
        // require. Passing false makes them unselectable, and the header shifts each list position
        // by one.
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_members);

        mHeaderView = MembersHeader_.build(getActivity());
        mFooterView = LoadingFooter_.build(getActivity());

        mHeaderView.setListener(this);

        list.addHeaderView(mHeaderView, null, false);
        list.addFooterView(mFooterView, null, false);

        list.setOnItemClickListener(this);

        // The presenter needs its view and the class model before init is called.
        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = new MembersAdapter(getActivity());
        mAdapter.setListener(this);

        /**
         * Class Member List
         */
        mSectionAdapter = new AcceptSimpleSectionAdapter<>(getActivity(), mAdapter, R.layout.item_section, R.id.title, R.id.accept_all, new MemberSectionizer(getActivity()), this);
        // The section adapter takes the member adapter, the section row layout with its title and
        // accept-all ids, the sectionizer that picks each member's title, and this fragment as the
        // accept-all listener.
        list.setAdapter(mSectionAdapter);

        list.setOnScrollListener(this);

        // Runs last because init can call back into notifyDataAllChanged and the footer methods,
        // which use mAdapter, mSectionAdapter and mFooterView, so all of them must exist first.
        presenter.init();
    }

    @Override
    public void onResume(){
        super.onResume();
        this.sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's subscriptions before the fragment is torn down.
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics(){
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName );
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        // The refresh layout is inserted into the fragment's root view. Only the list and the
        // empty view start a pull; a pull calls onRefreshStarted, and stopRefresh ends it.
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this).setup(mPullToRefreshLayout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_search, menu);

        final SearchView searchView = (SearchView)
                MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // The search view starts collapsed. Typing reaches onQueryTextChange, and the clear button
        // stays hidden until the text is non-empty.
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the clear button when the search view expands; onQueryTextChange shows it
                // again once text is typed.
                if (!searchView.isIconified()) {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search view and hides the clear button.
                if (!hasFocus) {
                    searchView.setIconified(true);
                    closeButton.setVisibility(View.GONE);
                }
            }
        });

        closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void notifyDataAllChanged(Clazz head, Members members) {
        // The class is set before the items, and the change is notified on the section adapter
        // because it is the one bound to the list.
        mAdapter.setClazz(head);
        mAdapter.setItems(members);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showClassInvitation() {
        mHeaderView.showClassInvitation();
    }

    @Override
    public void hideClassInvitation() {
        mHeaderView.hideClassInvitation();
    }

    @Override
    public void setSectionable(boolean sectionable) {
        mSectionAdapter.setSectionable(sectionable);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void setResultPut(Clazz clazz) {
        Intent intent = new Intent();
        intent.putExtra("clazz", clazz);
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);
    }

    @Override
    public void setResultWithDraw() {
        getActivity().setResult(Constants.RESULT_CLASS_WITHDRAW);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void onClickedInvitation() {
        ClassInvitationActivity_.intent(this).clazz(presenter.getClazz()).start();
    }

    @Override
    public void showEmptyFooter(boolean hasMember) {
        // With members present, paging stays locked. With none, the lock is released, so the next
        // scroll to the end calls loadMore again.
        mLockLoadMore = hasMember;
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        // Locks paging during a load so repeated onScroll callbacks do not start a second request.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the header at position 0; tapping the first row below the header gives
        // position 1, which maps to item 0.
        Member item = (Member) mSectionAdapter.getItem(position - 1);
        UserActivity_.intent(this).target(Target.convert(item)).start();
    }

    private void showChangeRole(final Member member) {
        final String[] roles = getResources().getStringArray(R.array.class_roles);

        new MaterialDialog.Builder(getContext())
                .title(R.string.modal_class_member_change_role_title)
                .items((CharSequence[])roles)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
                        // The selected role string is matched against the three role labels. If
                        // none match, the label stays empty, and that empty label is still passed
                        // to the presenter and the tracker.
                        String label = "";
                        if (getString(R.string.btn_teacher).equals(roles[position]))
                            label = Label.TEACHER.value();
                        else if (getString(R.string.btn_student).equals(roles[position]))
                            label = Label.STUDENT.value();
                        else if (getString(R.string.btn_parent).equals(roles[position]))
                            label = Label.PARENT.value();

                        presenter.changeRole(member, label);
                        eventTracker.sendEvent(Category.CLASS_MEMBER.value(), Action.CHANGE.value(), label, 1L);
                    }
                })
                .show();
    }

    private void showExitClass(final Member member) {
        // The dialog text includes the member's name, and the member is expelled only when the
        // positive button is pressed.
        String content = getString(R.string.modal_class_expel_member_android, member.getName());
        new MaterialDialog.Builder(getContext())
                .content(content)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.expel(member);
                        eventTracker.sendEvent(Category.CLASS_MEMBER.value(), Action.EXPEL.value(), "", 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void onClickedAccept(Member member) {
        presenter.acceptJoin(member);
    }

    @Override
    public void onClickedReject(Member member) {
        presenter.rejectJoin(member);
    }

    @Override
    public void onClickedOverflow(View view, final Member member) {
        PopupMenu popup = new PopupMenu(getActivity(), view);

        // Chooses the popup menu by who the viewer is and whose row it is. On their own row, an
        // admin gets the admin menu and a co-admin the co-admin menu. An admin or co-admin opening
        // another co-admin's row gets the co-admin management menu. Every other case gets the
        // general menu; for example, a plain member opening their own row falls through to it.
        boolean isMe = Session.sharedManager().getUserId().equals(member.getId());
        int menu = 0;
        if (isMe && member.isAdmin())
            menu = R.menu.action_icons_item_member_admin;
        else if (isMe && member.isCoAdmin())
            menu = R.menu.action_icons_item_member_coadmin;
        else if ((presenter.isAdmin() || presenter.isCoAdmin()) && member.isCoAdmin())
            menu = R.menu.action_icons_item_member_admin_to_coadmin;
        else
            menu = R.menu.action_icons_item_member_admin_to_general;

        popup.getMenuInflater().inflate(menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true only for the handled item ids, so any other id reports the click as
                // not consumed.
                boolean isShow = false;
                switch (item.getItemId()) {
                    case R.id.action_transfer_admin:
                        // Started for a result with REQUEST_CODE; the reply arrives in onResult.
                        ChangeAdminActivity_.intent(MembersFragment.this).clazz(presenter.getClazz()).startForResult(Constants.REQUEST_CODE);
                        isShow = true;
                        break;
                    case R.id.action_move_group:
                        showChangeRole(member);
                        isShow = true;
                        break;
                    case R.id.action_expel_from_class:
                        showExitClass(member);
                        isShow = true;
                        break;
                    case R.id.action_assign_coadmin:
                        presenter.changeCoAdmin(member, true);
                        eventTracker.sendEvent(Category.CLASS_MEMBER.value(), Action.SET_CO_ADMIN.value(), "", 1L);
                        isShow = true;
                        break;
                    // Removing a co-admin and resigning as co-admin both clear the flag through
                    // the same call and send the same tracking event.
                    case R.id.action_remove_coadmin:
                    case R.id.action_resign_coadmin:
                        presenter.changeCoAdmin(member, false);
                        eventTracker.sendEvent(Category.CLASS_MEMBER.value(), Action.REMOVE_CO_ADMIN.value(), "", 1L);
                        isShow = true;
                        break;
                }
                return isShow;
            }
        });

        popup.show();
    }

    @Override
    public void onClickedAcceptAll() {
        presenter.acceptAllJoins();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView; filtering happens only in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        closeButton.setVisibility(Validation.isNotEmpty(newText) ? View.VISIBLE : View.GONE);

        // Drops any query still queued, so only the latest text reaches the presenter. The message
        // is posted without delay, so it runs on a later turn of the main loop.
        mHandler.removeMessages(MESSAGE_CHANGED);
        Message msg = Message.obtain(mHandler, MESSAGE_CHANGED, newText);
        mHandler.sendMessage(msg);
        return false;
    }

    private void setQuery(String newText) {
        // The presenter re-sorts or filters its member list by the typed text.
        presenter.resort(newText);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is the last row, footer included. For example, with
        // first 10, visible 5 and total 15, the sum is 15, so a page is requested if paging is
        // unlocked. The lock is set first so further scroll events in the same position do not
        // request again.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    /**
     * When the admin-transfer screen replies RESULT_REFRESH, a message is shown and the class is
     * reloaded; all other result codes are ignored.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        switch (resultCode) {
            case Constants.RESULT_REFRESH:
                showError(getString(R.string.toast_admin_transferred));
                presenter.reloadClass();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment through a weak reference so queued messages do not keep it alive; a
     * message that arrives after the fragment is collected is dropped.
     */
    static class QueryHandler extends Handler {
        WeakReference<MembersFragment> fragmentRef;

        QueryHandler(MembersFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            MembersFragment f = fragmentRef.get();
            if (f == null) return;
            switch (msg.what) {
                case MESSAGE_CHANGED:
                    f.setQuery((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Section titles come from each member's getSeperater. Every title is shown, but only the
     * section whose title equals the member-requests string shows its subtitle.
     */
    static class MemberSectionizer implements Sectionizer {

        private Context context;

        @Override
        public String getSectionTitleForItem(Object member) {
            return getMemberSectionTitle((Member) member);
        }

        public MemberSectionizer(Context context) {
            this.context = context;
        }

        public String getMemberSectionTitle(Member member) {
            return member.getSeperater(context);
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            return context.getString(R.string.section_title_class_members_request).equals(title);
        }

        @Override
        public boolean isTitleVisible(String title) {
            return true;
        }

    }

}
