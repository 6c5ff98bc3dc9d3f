/*
 * Shows a user's boxes as a paged list: it wires a MyboxPresenter to itself, renders the lists the
 * presenter pushes through MyboxAdapter and switches the footer between loading, empty and
 * no-content states. Scrolling to the end asks the presenter for the next page, and mLockLoadMore
 * keeps at most one such request going until the presenter unlocks it. Tapping a row opens that
 * box's detail screen for the same user.
 */
package com.Lornetor.view.mybox.classes;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Mybox;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Myboxes;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.Lornetor.view.mybox.ments.MyboxMentsActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mybox)
public class MyboxFragment extends DefaultFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MyboxView {

    @FragmentArg User user;
    @ViewById(R.id.list) ListView listView;
    @ViewById(R.id.default_message_container) LinearLayout defaultMessageContainer;
    @Bean MyboxPresenter presenter;
    private MyboxAdapter mAdapter;
    private EmptyHeader mHeaderView;
    private MyboxFooter mFooterView;
    /**
     * True while a page loads or once paging must stop; set by the footer methods and by onScroll.
     */
    private boolean mLockLoadMore;

    private String screenName = "Home Mybox";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_user_mybox);

        mHeaderView = EmptyHeader_.build(getActivity());
        mFooterView = MyboxFooter_.build(getActivity());
        // Header and footer are added before setAdapter and as non-selectable, so they take
        // position 0 and the position after the last row without receiving clicks.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);

        // View and user must be set before init, which calls back into the view and reads the
        // user's id.
        presenter.setView(this);
        presenter.setModel(user);

        mAdapter = new MyboxAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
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
        // Stops pending request callbacks from reaching this fragment after it is destroyed.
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
    public void notifyDataAllChanged(Myboxes myboxes) {
        mAdapter.setItems(myboxes);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        mLockLoadMore = lockLoadMore;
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
        defaultMessageContainer.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the header at position 0; for example, a tap at list position 3 maps
        // to adapter index 2.
        Mybox mybox = mAdapter.getItem(position - 1);

        MyboxMentsActivity_.intent(this).user(user).mybox(mybox).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is the last row, header and footer included; for
        // example, first 4 plus 8 visible equals a total of 12. Locking before the call stops the
        // repeated onScroll events from requesting the same page again.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }
}
