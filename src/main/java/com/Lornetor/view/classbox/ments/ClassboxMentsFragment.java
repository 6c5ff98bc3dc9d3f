/*
 * Lists ments for a single class box and titles the action bar with the box's month. It passes its
 * view and model to a ClassboxMentsPresenter, which calls back into the footer methods here. Each
 * of those methods sets mLockLoadMore to decide whether further pages may be requested, then
 * redraws the list.
 */
package com.Lornetor.view.classbox.ments;

import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Classbox;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import unnamed.PostListScreen;

@EFragment(R.layout.fragment_feed)
public class ClassboxMentsFragment extends MentsFragment implements PostListScreen {
    private LoadingFooter mFooterView;

    @FragmentArg
    Clazz clazz;

    @FragmentArg
    Classbox classbox;

    @Bean
    ClassboxMentsPresenter presenter;

    private String screenName = "";

    @Override
    public void loadViews() {
        // The view and the model are set before super.loadViews. This way, any refresh or loadMore
        // the presenter runs afterwards already has mView, mClass and mClassbox.
        presenter.setView(this);
        presenter.setModel(clazz, classbox);

        super.loadViews();

        // classbox must be non-null here, or getMonth throws.
        String month = classbox.getMonth();

        ActivityUtils.setNavigation(getSupportActionBar(), month);
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public View getFooterView() {
        // A new footer is built on every call. The show* methods below act on the most recently
        // built one, so they need getFooterView to have run first.
        mFooterView = LoadingFooter_.build(getActivity());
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
        // While the footer is loading, mLockLoadMore blocks further load-more requests.
        mLockLoadMore = true;
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        // An empty feed also locks loading more, because there is nothing to page from.
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted(View view) {
        super.onRefreshStarted(view);
    }
}
