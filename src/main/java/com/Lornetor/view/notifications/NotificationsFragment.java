/*
 * Shows the user's notifications as a paged list that is driven by NotificationsPresenter, and
 * acts as that presenter's view. loadViews attaches a header and footer, wires the adapter and
 * listeners, registers itself with the presenter and starts the first load. Scrolling to the
 * bottom asks the presenter for the next page, pull-to-refresh asks it to reload, and a tap passes
 * the tapped notification to NotifyHandler. The footer callbacks and onScroll share mLockLoadMore,
 * which decides whether reaching the bottom may start another page request.
 */
package com.Lornetor.view.notifications;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.manager.NotifyHandler;
import com.Lornetor.model.Notification;
import com.Lornetor.model_list.Pushes;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout must contain a ListView with the id list, which the generated subclass binds before
 * loadViews runs.
 */
@EFragment(R.layout.fragment_list)
public class NotificationsFragment extends DefaultFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, NotificationsView, OnRefreshListener {

    @ViewById(R.id.list)
    ListView listView;

    @Bean
    NotificationsPresenter presenter;
    @Bean
    NotifyHandler notifyHandler;

    private NotificationsAdapter mAdapter;

    private EmptyHeader mHeaderView;
    private NotificationFooter mFooterView;

    /**
     * Set true before any page request so repeated scroll events start only one request. Only
     * showEmptyFooter(false) clears it, for example after a successful refresh.
     */
    private boolean mLockLoadMore;
    private PullToRefreshLayout mPullToRefreshLayout;

    private String screenName = "Notification";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.nav_notification);

        // Both extra rows are added as non-selectable, so they never reach onItemClick. The header
        // still shifts every adapter position by one.
        mHeaderView = EmptyHeader_.build(getActivity());
        mFooterView = NotificationFooter_.build(getActivity());

        // Header and footer are added before setAdapter, which older Android releases require.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);

        // The view must be set before init, because init calls back into it straight away.
        presenter.setView(this);

        mAdapter = new NotificationsAdapter(getActivity());

        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);

        // Shows the loading footer, which also locks load-more, then sends the first request.
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so that their callbacks do not reach a destroyed fragment.
        presenter.resetSubscriptions();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : "+ screenName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        // Wraps the fragment's root view so a pull on the list or on the empty view calls
        // onRefreshStarted.
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    /**
     * isPage true keeps paging locked, as on the last page or after a failed page load. false
     * unlocks it so reaching the bottom can request the next page.
     */
    @Override
    public void showEmptyFooter(boolean isPage) {
        mLockLoadMore = isPage;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        mLockLoadMore = true;
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends the pull indicator; the presenter calls this after both successful and failed
        // loads.
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void notifyDataAllChanged(Pushes object) {
        // The presenter always passes its whole current list, not just the newest page.
        mAdapter.setItems(object);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 40, 10 visible, 50 in total means the last row is on screen, so
        // one loadMore starts. The lock is set at once because onScroll keeps firing while the
        // list moves.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && !mLockLoadMore) {
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one because of the header view
        Notification notification = mAdapter.getItem(position - 1);

        notifyHandler.executeNotification(notification);
    }
}
