/*
 * Shows who has and has not read a noticeboard. A `ListView` uses a section adapter wrapped around
 * `ReadersAdapter`, with a loading footer. A presenter is picked from the owner type and drives
 * the screen through the `ReadersView` callbacks: footer states, new item lists, an updated
 * noticeboard and the activity result. Scrolling to the end asks for more, unless `mLockLoadMore`
 * is set. Tapping a row re-notifies, loads more unreaders or opens the reader's profile, depending
 * on the row's type.
 */
package com.Lornetor.view.noticeboard.readers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Reader;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.NoticeboardReaders;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.noticeboard.readers.item.ItemReNotify;
import com.Lornetor.view.profile.user.UserActivity_;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class ReadersFragment extends DefaultFragment
        implements ReadersView, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @ViewById(R.id.list)
    ListView listView;

    /**
     * Injected from the arguments before `onCreate`; `loadViews` dereferences it, so it must not
     * be null.
     */
    @FragmentArg Noticeboard noticeboard;

    ReadersPresenter presenter;

    private LoadingFooter mFooterView;
    private ReadersAdapter mAdapter;
    private SimpleSectionAdapter<Reader> mSectionAdapter;

    /**
     * Stops scroll-triggered loading. A scroll load and the loading and no-content footers set it
     * to true, and only `showEmptyFooter(false)` clears it.
     */
    private boolean mLockLoadMore;

    private String screenName = "Notice Read/unread";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(
                getSupportActionBar(),
                noticeboard.getReadBy(getActivity()));

        mFooterView = LoadingFooter_.build(getActivity());
        // Added before `setAdapter`, as older `ListView` versions require; passing false makes the
        // footer rows not selectable.
        listView.addFooterView(mFooterView, null, false);

        presenter = getPresenter();
        presenter.setView(this);
        presenter.setModel(noticeboard);

        mAdapter = new ReadersAdapter(
                getActivity(), noticeboard);

        listView.setOnItemClickListener(this);

        // Inserts section header rows titled by `ReaderSectionizer`, so list positions refer to
        // this adapter, not `mAdapter`.
        mSectionAdapter = new SimpleSectionAdapter<>(
                    getActivity(),
                    mAdapter,
                    R.layout.item_section,
                    R.id.title,
                    new ReaderSectionizer(getActivity()));

        listView.setAdapter(mSectionAdapter);
        listView.setOnScrollListener(this);

        presenter.init();
    }

    @Override public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    @Override public void onDestroy() {
        // Clears the presenter's subscriptions before the base teardown, so its callbacks stop
        // reaching this fragment.
        presenter.clearSubscriptions();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    private ReadersPresenter getPresenter() {
        // Owners of type "school" get `SchoolReadersPresenter_`, and every other type, including
        // null, gets `ReadersPresenter_`.
        return "school".equals(noticeboard.getOwner().getType()) ?
                SchoolReadersPresenter_.getInstance_(getContext())
                : ReadersPresenter_.getInstance_(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showEmptyFooter(boolean isRunning) {
        // Here the lock follows `isRunning`, so `false` turns scroll loading back on.
        mLockLoadMore = isRunning;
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
    public void updateNoticeboard(Noticeboard noticeboard) {
        // Later re-notify checks and `getNotifyParmas` read this field, so they use the updated
        // noticeboard.
        this.noticeboard = noticeboard;
        mAdapter.setNoticeboard(noticeboard);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(NoticeboardReaders items) {
        mAdapter.setItems(items);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override public void setResultPut(Noticeboard noticeboard) {
        // Only sets the result under `NOTICEBOARD_EXTRA` with `RESULT_MODEL_MODIFIED`; it does not
        // finish the activity.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(ReadersActivity_.NOTICEBOARD_EXTRA, noticeboard);
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, returnIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the section adapter, so the item is taken from it and not from
        // `mAdapter`.
        Reader item = (Reader) mSectionAdapter.getItem(position);
        if (item.getReaderType() == Reader.ReaderType.REQUEST_RE_NOTIFY) {
            // When re-notify is not available the tap does nothing; otherwise the request is sent,
            // the tapped row shows progress and an event with value 1 is logged.
            if (noticeboard.isAvailableReNotify()) {
                presenter.modifyNoticeboard(getNotifyParmas());

                ((ItemReNotify) view).showProgressbar();
                eventTracker.sendEvent(Category.NOTICE.value(), Action.RENOTIFY.value(), "", 1L);
            }
        } else if (item.getReaderType() == Reader.ReaderType.LOAD_MORE_UNREADERS) {
            presenter.loadMoreUnreaders();
        } else {
            moveUserHome(item);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last row, counting the footer and section headers.
        // For example, first 10 + visible 5 == total 15 loads more, unless the lock is set.
        boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount
                && !mLockLoadMore;

        if (loadMore) {
            // The lock is set before the call, so further `onScroll` callbacks at the bottom do
            // not start a second load.
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    private void moveUserHome(Target target) {
        UserActivity_
                .intent(this)
                .target(target)
                .start();
    }

    private HashMap<String, String> getNotifyParmas() {
        // Re-sends the current message: `sms` is the noticeboard's SMS form of its message,
        // `notify` is "Y", `subject` is "unreaders" and `schedule_at` is an empty string.
        HashMap<String, String> params = new HashMap<>();

        params.put("sms", noticeboard.getSMSMessage(noticeboard.getMessage()));
        params.put("desc", noticeboard.getMessage());
        params.put("notify", "Y");
        params.put("privacy", noticeboard.getPrivacy());
        params.put("subject", "unreaders");
        params.put("schedule_at", "");

        return params;
    }

    /**
     * Groups readers under the title from `getSeperater`; titles are always shown and subtitles
     * never are.
     */
    static class ReaderSectionizer implements Sectionizer {
        private Context context;

        public ReaderSectionizer(Context context) {
            this.context = context;
        }

        public String getSectionTitleForReader(Reader reader) {
            return reader.getSeperater(context);
        }

        @Override
        public String getSectionTitleForItem(Object object) {
            Reader reader = (Reader) object;

            return getSectionTitleForReader(reader);
        }

        @Override
        public boolean isTitleVisible(String title) {
            return true;
        }

        @Override
        public boolean isSubTitleVisible(String subTitle) {
            return false;
        }
    }
}
