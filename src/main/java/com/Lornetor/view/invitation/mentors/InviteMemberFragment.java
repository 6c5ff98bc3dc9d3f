/*
 * Shows the friends the user can invite to a class, grouped under section titles, and lets the
 * user pick several and send the invitations from a footer button. loadViews wires the header,
 * footer and adapters, then gives the presenter this view and the class before calling init. The
 * presenter answers through the InviteMemberView methods, which replace the list and switch the
 * header and loading footer. InviteMemberAdapter supplies friend rows and SimpleSectionAdapter
 * wraps it to insert the section titles. mLockLoadMore is shared by onScroll and the footer
 * callbacks, so only one page request goes out at a time.
 */
package com.Lornetor.view.invitation.mentors;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Mentor;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.invitation.address.InviteSMSActivity_;
import com.Lornetor.view.invitation.mentors.footer.InvitationFooter;
import com.Lornetor.view.invitation.mentors.footer.InvitationFooterListener;
import com.Lornetor.view.invitation.mentors.item.ItemInviteMember;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The user's friends, in sections by initial, to pick and invite to the class. The presenter owns
 * the selection; rows ask it for their checked state. The menu searches the list or opens the
 * SMS invitation from the phone's contacts.
 */
@EFragment(R.layout.fragment_list_invite_member)
public class InviteMemberFragment extends DefaultFragment
        implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        InviteMemberView, InvitationFooterListener {

    /**
     * Class the invitations are for, read from the "clazz" argument; it is passed to the presenter
     * and to the SMS screen.
     */
    @FragmentArg("clazz")
    Clazz clazz;

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.invite_footer)
    InvitationFooter inviteFooter;

    @Bean
    InviteMemberPresenter presenter;

    private EmptyHeader mHeaderView;
    private LoadingFooter mFooterView;
    private InviteMemberAdapter mAdapter;
    /**
     * The adapter actually set on the list; because it wraps mAdapter, it is the one notified
     * after any change.
     */
    private SimpleSectionAdapter<Mentor> mSectionAdapter;

    /**
     * Id of the SMS item added in code; onOptionsItemSelected matches on it, so it must not clash
     * with an id in the inflated search menu.
     */
    private static final int MENU_INVITE_SMS = 1;

    /**
     * True while a page request is pending or after paging has been stopped; onScroll reads it and
     * the footer callbacks below set it.
     */
    private boolean mLockLoadMore;

    private String screenName = "Class Invite Friends";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_invite);
        inviteFooter.setListener(this);

        // Header and footer are added before setAdapter, so adapter positions are shifted by one.
        mHeaderView = EmptyHeader_.build(getActivity());
        mFooterView = LoadingFooter_.build(getActivity());
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);

        // The presenter gets its view and class first, and init runs last, after mAdapter and
        // mSectionAdapter exist, because notifyDataAllChanged uses both.
        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = new InviteMemberAdapter(getActivity(), presenter);
        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(), mAdapter, R.layout.item_section, R.id.title, new MentorSectionizer(getActivity()));
        listView.setAdapter(mSectionAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_search, menu);

        // The search item's action view is a support SearchView; each text change goes to
        // onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);

        menu.add(Menu.NONE, MENU_INVITE_SMS, Menu.NONE, R.string.title_class_invite_sms);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_INVITE_SMS) {
            InviteSMSActivity_.intent(this).clazz(clazz).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since each text
        // change has already been passed on.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every change to the text, including clearing it, is passed to the presenter's resort.
        presenter.resort(query);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the list's own wrapping adapter, so the position already counts
        // the header and the section rows and needs no offset here.
        Object item = parent.getAdapter().getItem(position);

        // Section titles are rows too; only friend rows toggle.
        if (item instanceof Mentor) {
            ((ItemInviteMember) view).check();
            // The row's box is flipped in place without a redraw; toggleMentor keeps the
            // presenter's selection in step, so the next bind shows the same state.
            presenter.toggleMentor((Mentor) item);
            inviteFooter.setActionButtonState(presenter.getSelectedCount());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once the footer comes into view and no page is pending.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !mLockLoadMore) {
            // Example: with 20 rows in total (header, sections and footer included), 5 visible
            // from index 15 reaches 20, so one loadMore is sent. The lock then blocks repeat
            // requests from further scroll events until showEmptyFooter(false) clears it.
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    // InviteMemberView

    @Override
    public void notifyDataAllChanged(Mentors mentors) {
        // setItems does not notify, so the section adapter's notify here is what redraws the new
        // list; the footer button is refreshed from the presenter's count in the same step.
        inviteFooter.setActionButtonState(presenter.getSelectedCount());
        mAdapter.setItems(mentors);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptySpaceHeader() {
        mHeaderView.show();
    }

    @Override
    public void hideEmptySpaceHeader() {
        mHeaderView.hide();
    }

    @Override
    public void setSectionable(boolean sectionable) {
        mSectionAdapter.setSectionable(sectionable);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // The only callback that can release the lock, when called with false, which lets onScroll
        // request another page.
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        // Locks paging while a page loads.
        mLockLoadMore = true;
        mFooterView.showLoad();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        // Locks paging; only a later showEmptyFooter(false) could release it.
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mSectionAdapter.notifyDataSetChanged();
    }

    // Footer

    /**
     * Sends the invitations only while friends are picked.
     */
    @Override
    public void onClickActionButton(View actionButton) {
        if (presenter.getSelectedCount() > 0) {
            presenter.inviteSelected();
            // One event with value 1 is recorded per send, however many friends were picked.
            eventTracker.sendEvent(Category.CLASS_INVITE.value(), Action.INVITE.value(), Label.SOCIAL.value(), 1L);
        }
    }

    /**
     * Sections by the friend's initial, as the friends list does.
     */
    static class MentorSectionizer implements Sectionizer {
        /**
         * Passed to Mentor's getSeperater, which builds the section title.
         */
        private Context context;

        MentorSectionizer(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(Object instance) {
            Mentor mentor = (Mentor) instance;
            return mentor.getSeperater(context, mentor);
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            // Every section shows its title and never a subtitle, whatever the title text is.
            return false;
        }

        @Override
        public boolean isTitleVisible(String title) {
            return true;
        }
    }
}
