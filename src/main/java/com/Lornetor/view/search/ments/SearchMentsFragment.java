/*
 * Shows class post search results in the shared post list of MentsFragment, with
 * SearchMentsPresenter driving the data. Queries from the activity arrive through setQuery. It
 * clears the list at once, then debounces: the search runs 700 ms after the latest query, and an
 * analytics event labelled with that query is sent 3000 ms after it. Both Handlers hold the
 * fragment weakly, and onDestroy removes their pending messages. Scrolling to the end of the list
 * asks the presenter for the next page.
 */
package com.Lornetor.view.search.ments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed)
public class SearchMentsFragment extends MentsFragment implements SearchMentsView {
    /**
     * These delays are in milliseconds. Both handlers use MESSAGE_CHANGED, and removeMessages on
     * one handler leaves the other handler's messages alone.
     */
    private static final int SEARCH_EVENT_LOG_DELAY = 3000;
    private static final int AUTOCOMPLETE_DELAY = 700;
    private static final int MESSAGE_CHANGED = 0;

    private RefreshHandler mHandler;
    private EventLogHandler mEventLogHandler;

    @FragmentArg
    Clazz clazz;

    @Bean
    SearchMentsPresenter presenter;

    private String screenName = "Class Search posts";

    public SearchMentsFragment() {
        // Handlers made with the no-argument constructor attach to the Looper of the thread that
        // builds the fragment.
        mHandler = new RefreshHandler(this);
        mEventLogHandler = new EventLogHandler(this);
    }

    @Override
    public void loadViews() {
        // setModel is the only place the presenter gets the class, and its search reads the class
        // id.
        presenter.setView(this);
        presenter.setModel(clazz);
        super.loadViews();
        ActivityUtils.setNavigation(getSupportActionBar(), "");
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        CLog.e("Search Post onDestroy");
        // Drops any pending search and event messages so neither fires after the fragment is
        // destroyed.
        mHandler.removeMessages(MESSAGE_CHANGED);
        mEventLogHandler.removeMessages(MESSAGE_CHANGED);
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public com.Lornetor.view.ments.item.DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last item. mLockLoadMore stops repeated scroll
        // callbacks from asking for the next page more than once.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!mLockLoadMore) {
                mLockLoadMore = true;
                presenter.loadMore();
            }
        }
    }

    private void refresh(String query) {
        presenter.refresh(query);
    }

    /**
     * Example: typing "abc" and then "abcd" within 700 ms removes the first pending message, so
     * refresh("abcd") runs once after 700 ms and one event is sent after 3000 ms. An empty query
     * cancels both pending messages and just clears the list.
     */
    protected final void setQuery(String query) {
        if (Validation.isNotEmpty(query)) {
            // Clears the list and shows the loading footer right away, while the delayed search is
            // still waiting.
            presenter.init();

            mHandler.removeMessages(MESSAGE_CHANGED);
            Message message = Message.obtain(mHandler, MESSAGE_CHANGED, query);
            mHandler.sendMessageDelayed(message, AUTOCOMPLETE_DELAY);

            mEventLogHandler.removeMessages(MESSAGE_CHANGED);
            Message eventLogMessage = Message.obtain(mEventLogHandler, MESSAGE_CHANGED, query);
            mEventLogHandler.sendMessageDelayed(eventLogMessage, SEARCH_EVENT_LOG_DELAY);
        } else {
            mHandler.removeMessages(MESSAGE_CHANGED);
            mEventLogHandler.removeMessages(MESSAGE_CHANGED);
            presenter.init();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh repeats the last query that the presenter stored.
        presenter.refresh();
    }

    static class RefreshHandler extends Handler {
        WeakReference<SearchMentsFragment> fragmentRef;

        RefreshHandler(SearchMentsFragment fragment) {
            this.fragmentRef = new WeakReference<SearchMentsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchMentsFragment fragment = fragmentRef.get();

            // If the fragment has already been collected, the message is ignored.
            if (fragment != null && msg.what == MESSAGE_CHANGED) {
                fragment.refresh((String) msg.obj);
            }
        }
    }

    static class EventLogHandler extends Handler {
        WeakReference<SearchMentsFragment> fragmentRef;

        EventLogHandler(SearchMentsFragment fragment) {
            this.fragmentRef = new WeakReference<SearchMentsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_CHANGED && fragmentRef.get() != null) {
                // The query text itself becomes the event label.
                fragmentRef.get().eventTracker.sendEvent(Category.CLASS_POST.value(), Action.SEARCH.value(), (String) msg.obj, 1L);
            }
        }
    }

}
