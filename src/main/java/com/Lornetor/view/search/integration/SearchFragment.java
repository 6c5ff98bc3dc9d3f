/*
 * Base list fragment for one search tab. setQuery debounces typing: it shows loading, cancels any
 * pending work, posts a refresh after 700 ms and posts an analytics event after 3000 ms, so only
 * the latest query is acted on. Scrolling to the end of the list asks the presenter for more
 * items, guarded by mLockLoadMore. Subclasses supply the presenter, and the activity decides
 * through setVisible whether this tab logs search events.
 */
package com.Lornetor.view.search.integration;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.Lornetor.view.search.integration.schools.SchoolsFragment;
import com.Lornetor.view.search.integration.users.UsersFragment;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public abstract class SearchFragment extends DefaultFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SearchView {
    /**
     * Delays in milliseconds: the refresh waits 700 ms after the last change, and the analytics
     * event waits 3000 ms.
     */
    private static final int AUTOCOMPLETE_DELAY = 700;
    private static final int SEARCH_EVENT_LOG_DELAY = 3000;
    /**
     * Both handlers use the same what code, so removeMessages with it cancels whatever is pending
     * on each handler.
     */
    private static final int MESSAGE_CHANGED = 0;

    @FragmentArg
    protected String query;

    @ViewById(R.id.list)
    protected ListView mListView;

    /**
     * When true, onScroll will not request more items. It is set true when a load starts or
     * nothing was found, and showEmptyFooter sets it to the value it is given.
     */
    private boolean mLockLoadMore;
    private boolean mVisbleFragment = false;

    /**
     * Both handlers hold the fragment through a WeakReference, so a pending message does not keep
     * a destroyed fragment reachable.
     */
    private RefreshHandler mHandler = new RefreshHandler(this);
    private EventHandler mEventHandler = new EventHandler(this);

    protected EmptyHeader mHeaderView;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");

        mHeaderView = EmptyHeader_.build(getActivity());
        // The header is added as not selectable (false), but it still counts in totalItemCount in
        // onScroll.
        mListView.addHeaderView(mHeaderView, null, false);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are dropped and pending messages removed, so no refresh or event fires
        // after destruction.
        getPresenter().unsubscribe();

        mHandler.removeMessages(MESSAGE_CHANGED);
        mEventHandler.removeMessages(MESSAGE_CHANGED);

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {

    }

    /**
     * Starts the presenter with the query fragment argument.
     */
    protected final void init() {
        getPresenter().init(query);
    }

    protected final void setQuery(String query) {
        this.query = query;

        getPresenter().showLoading();

        mHandler.removeMessages(MESSAGE_CHANGED);

        // Example: typing "abc" and then "abcd" within 700 ms removes the "abc" message, so only
        // the "abcd" refresh runs.
        Message message = Message.obtain(mHandler, MESSAGE_CHANGED, this.query);
        mHandler.sendMessageDelayed(message, AUTOCOMPLETE_DELAY);

        mEventHandler.removeMessages(MESSAGE_CHANGED);

        Message eventMessage = Message.obtain(mEventHandler, MESSAGE_CHANGED, this.query);
        mEventHandler.sendMessageDelayed(eventMessage, SEARCH_EVENT_LOG_DELAY);
    }

    protected abstract SearchPresenter getPresenter();

    private void refresh(String query) {
        getPresenter().refresh(query);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        mLockLoadMore = lockLoadMore;
    }

    @Override
    public void showLoadingFooter() {
        mLockLoadMore = true;
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 10 items visible from index 5 and 15 items in total, 5 + 10 == 15, so more
        // items are loaded. The lock is set first so that further onScroll calls do nothing until
        // showEmptyFooter(false) unlocks it.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;

            getPresenter().loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Reloads using the most recently stored query.
     */
    @Override
    public void refresh() {
        getPresenter().refresh(query);
    }

    static class RefreshHandler extends Handler {
        WeakReference<SearchFragment> fragmentRef;

        RefreshHandler(SearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchFragment fragment = fragmentRef.get();

            if (fragment != null && msg.what == MESSAGE_CHANGED) {
                fragment.refresh((String) msg.obj);
            }
        }
    }

    static class EventHandler extends Handler {
        WeakReference<SearchFragment> fragmentRef;

        EventHandler(SearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchFragment fragment = fragmentRef.get();

            // Nothing is logged unless the fragment is still alive and currently marked visible by
            // the activity.
            if (msg.what == MESSAGE_CHANGED && fragmentRef.get() != null) {

                CLog.e("visible : " + fragment.mVisbleFragment);

                if (fragment.mVisbleFragment) {
                    // The class label is the default. School and user fragments override it by
                    // their type.
                    String label = Label.CLAZZ.value();

                    if (fragment instanceof SchoolsFragment) {
                        label = Label.SCHOOL.value();
                    } else if (fragment instanceof UsersFragment) {
                        label = Label.USER.value();
                    }

                    fragment.eventTracker.sendEvent(Category.SEARCH.value(), Action.SEARCH.value(), label, 1L);
                }
            }
        }
    }

    /**
     * Called by SearchActivity after a 200 ms delay on page changes. It only affects analytics
     * logging in EventHandler.
     */
    public void setVisible(boolean isVisible) {
        this.mVisbleFragment = isVisible;
    }
}
