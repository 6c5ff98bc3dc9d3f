/*
 * Favorites list screen built on MentsFragment and driven by a FavoritesPresenter that is given
 * this view and the user. It supplies its own FavoritesFooter as the list footer. It answers
 * footer requests by switching the footer state, setting mLockLoadMore and refreshing the adapter.
 * Each resume records the screen name for analytics.
 */
package com.Lornetor.view.favorites;

import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed)
public class FavoritesFragment extends MentsFragment
    implements FavoritesView {

    @Bean
    FavoritesPresenter presenter;

    @FragmentArg
    User user;

    private FavoritesFooter mFooterView;
    private String screenName = "Home Bookmarks";

    @Override
    public void loadViews() {
        // The view and model are given to the presenter before super.loadViews, so the presenter
        // is set up before the base class, which reaches it through getPresenter, loads its views.
        presenter.setView(this);
        presenter.setModel(user);
        super.loadViews();
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_user_bookmarks);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public View getFooterView() {
        mFooterView = FavoritesFooter_.build(getActivity());
        return mFooterView;
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }

    @Override
    public void showLoadingFooter() {
        // The loading and no-content states always set mLockLoadMore to true, while
        // showEmptyFooter leaves that choice to the caller.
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
    public void showEmptyFooter(boolean mLockLoadMore) {
        this.mLockLoadMore = mLockLoadMore;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted(View view) {
        super.onRefreshStarted(view);
    }
}
