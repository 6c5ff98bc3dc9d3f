/*
 * Shows a user's "more" menu as a list inside a profile tab, with a pull-to-refresh gesture and a
 * footer that fills leftover screen height. loadViews attaches a header, a footer and a
 * ClassMoresAdapter to the list, then hands the user to UserMoresPresenter, which calls back
 * through ClassMoreView to fill the adapter and switch the footer state. Scroll and touch events
 * go to the shared tab holder so the tabs' header stays in step. adjustScroll and adjustListView
 * share the needCalculate flag to decide when the filler height is measured again.
 */
package com.Lornetor.view.profile.user.mores;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.More;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Mores;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.favorites.FavoritesActivity_;
import com.Lornetor.view.mentors.MentorsActivity_;
import com.Lornetor.view.mybox.classes.MyboxActivity_;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.mores.ClassMoreView;
import com.Lornetor.view.profile.clazz.mores.ClassMoresAdapter;
import com.Lornetor.view.profile.user.UserHolderFooter;
import com.Lornetor.view.profile.user.UserHolderFooter_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_profile)
public class UserMoresFragment extends ScrollTabHolderFragment implements View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ClassMoreView, OnRefreshListener {

    /**
     * Bound to the layout's R.id.list view before loadViews runs.
     */
    @ViewById(R.id.list)
    ListView listView;

    @Bean
    UserMoresPresenter presenter;

    /**
     * Index of this fragment's tab, passed back with every forwarded scroll event.
     */
    @FragmentArg
    int position;
    @FragmentArg
    User user;

    private ProfileHolderHeader mHeaderView;
    private UserHolderFooter mFooterView;

    private PullToRefreshLayout mPullToRefreshLayout;
    private ClassMoresAdapter mAdapter;
    private String screenName;

    /**
     * The screen name is fixed here and reported by sendAnalytics.
     */
    public UserMoresFragment() {
        screenName = "Home More menu";
    }

    /**
     * Order matters: the presenter and adapter must exist before showLoadingFooter, which notifies
     * the adapter and measures the list. The header and footer are added before setAdapter because
     * older ListView versions reject headers added after an adapter is set.
     */
    @AfterViews
    public void loadViews() {
        mHeaderView = ProfileHolderHeader_.build(getActivity());
        mFooterView = UserHolderFooter_.build(getActivity());

        mFooterView.hideEmptyView(user.getId());
        mFooterView.setHolderBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        presenter.setView(this);
        presenter.setModel(user);

        mAdapter = new ClassMoresAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);
        listView.setOnScrollListener(this);
        listView.setScrollingCacheEnabled(false);
        listView.setOnTouchListener(this);
        listView.setAdapter(mAdapter);

        showLoadingFooter();
    }

    /**
     * Cancels any pending user request so its callbacks don't reach a destroyed view.
     */
    @Override
    public void onDestroy() {
        presenter.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * A user without a URL id is replaced by the passed object, which must be a User or the cast
     * throws. init then fetches the full user or rebuilds the menu.
     */
    @Override
    public <T> void refresh(T t) {
        if(!presenter.hasUrlId()) {
            presenter.setModel((User) t);
        }
        presenter.init();
    }

    /**
     * Objects that aren't a User are ignored, and no reload happens here.
     */
    @Override
    public <T> void putModel(T t) {
        if(t instanceof User) {
            presenter.setModel((User) t);
        }
    }

    /**
     * Re-reads the header height from resources, since the dimension can differ between
     * configurations.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        int size = getResources().getDimensionPixelSize(R.dimen.profile_container_height );
        mHeaderView.setHeight(size) ;
    }

    /**
     * Wraps the root view in a pull-to-refresh layout with the list and the empty view as pullable
     * children. A pull calls onRefreshStarted, and this layout must exist before stopRefresh is
     * called.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup vg = (ViewGroup) view;
        mPullToRefreshLayout = new PullToRefreshLayout(vg.getContext());

        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(vg)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    /**
     * Adapter index is position - 1 because the header takes list position 0. A click on the
     * second row (position 2), for example, reads item 1. Items whose title matches none of the
     * three strings do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        More item = mAdapter.getItem(position-1);

        if(R.string.subnav_user_bookmarks == item.getTitle()) {
            FavoritesActivity_.intent(this)
                    .user(presenter.getUser())
                    .start();
        } else if(R.string.subnav_user_mybox == item.getTitle()) {
            MyboxActivity_.intent(this)
                    .user(presenter.getUser())
                    .start();
        } else if(R.string.subnav_user_friends == item.getTitle()) {
            MentorsActivity_.intent(this)
                    .user(presenter.getUser())
                    .start();
        }
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        return onTouched(view, event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing
    }

    /**
     * Events are forwarded only once adjustScroll has run, so scrolls before the first alignment
     * don't move the shared header.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mScrollTabHolder != null && isAdjusted()) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    /**
     * Sets needCalculate so the filler height is measured again. When scrollHeight is 0 and the
     * header is already off screen, the list is left where it is. Otherwise the first menu row
     * (position 1) is placed scrollHeight - getHalfDP() pixels from the top. After the next layout
     * the listener removes itself, so it runs once, and then resizes the footer.
     */
    @Override
    public void adjustScroll(final int scrollHeight) {
        needCalculate = true;

        if(scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        setAdjustedHeight(scrollHeight);
        listView.setSelectionFromTop(1, scrollHeight - getHalfDP());
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the only removal method before Jelly Bean.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                adjustListView(getAdjustedHeight());
            }
        });

        setAdjusted(true);
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void notifyDataAllChanged(Mores mores) {
        mAdapter.setItems(mores);
    }

    /**
     * Each footer-state method resets the footer, switches its mode, refreshes the list and then
     * recomputes the filler height.
     */
    @Override
    public void showEmptyFooter(boolean isFeaturedClass) {
        resetHolderFooter();
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void showLoadingFooter() {
        resetHolderFooter();
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void showNoContent() {
        resetHolderFooter();
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void resetHolderFooter() {
        mFooterView.resetFooter(getActivity());
    }

    /**
     * Runs only while needCalculate is true, and the measuring itself is posted back to the UI
     * thread. If the fragment has been detached, getActivity() is null and the resulting
     * NullPointerException is caught and printed.
     */
    @Override
    public void adjustListView(final int adjustedHeight) {
        if(needCalculate) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int listViewHeight = 0;
                                // Footer height minus the filler part, meaning the footer's fixed
                                // title area.
                                int titleHeight = mFooterView.getHeight() - mFooterView.getHolderHeight();
                                int deviceHeight = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());

                                listViewHeight = ViewUtils.getListHeight(listView, mAdapter);
                                // The filler is the screen height left after the list, the scroll
                                // offset and the title. With deviceHeight 1000, listViewHeight
                                // 600, adjustedHeight 100 and titleHeight 50, it is 250 +
                                // getHalfDP(). The holder is then set to 250 plus three half-dp.
                                int defaultAdjustedHeight = deviceHeight - (listViewHeight + adjustedHeight + titleHeight) + getHalfDP();

                                if (defaultAdjustedHeight > 0) {
                                    mFooterView.setHolderHeight(defaultAdjustedHeight + getHalfDP() * 2);
                                } else {
                                    mFooterView.setHolderHeight(0);
                                    needCalculate = false;
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (NullPointerException | IllegalStateException e) {
                        AppUtils.printStackTrace(e);
                    }
                }
            }).start();
        }
    }
}
