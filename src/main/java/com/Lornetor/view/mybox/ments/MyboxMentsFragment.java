/*
 * Feed fragment for one user's Mybox, built on MentsFragment. loadViews hands the presenter this
 * view and the user and mybox pair before the parent setup runs. The footer callbacks switch the
 * loading footer between load, no-content and empty states, set mLockLoadMore and redraw the
 * adapter.
 */
package com.Lornetor.view.mybox.ments;

import android.content.Intent;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Mybox;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.ting.tingclazz.header.TingHeaderProfileListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed)
public class MyboxMentsFragment extends MentsFragment implements MyboxMentsView, TingHeaderProfileListener {
    @Bean
    MyboxMentsPresenter presenter;
    private String screenName = "Mybox Posts";
    /**
     * Set only in getFooterView; the show methods use it without a null check, so getFooterView
     * must have run first.
     */
    private LoadingFooter mFooterView;
    @FragmentArg
    User user;
    @FragmentArg
    Mybox mybox;

    @Override
    public void loadViews() {
        // The presenter's refresh dereferences both model objects, so they are set before the
        // parent setup.
        presenter.setView(this);
        presenter.setModel(user, mybox);
        super.loadViews();

        String name = getString(R.string.title_user_mybox);
        ActivityUtils.setNavigation(getSupportActionBar(), name);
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
        // A new footer is built on each call and replaces the field, so the show methods act on
        // the most recently returned footer.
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
        // mLockLoadMore is set to true here and in showNoContent, while showEmptyFooter takes it
        // from the caller, for example false after a refresh that returned items.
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
    public void showEmptyFooter(boolean lockLoad) {
        mLockLoadMore = lockLoad;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted(View view) {
        super.onRefreshStarted(view);
    }

    @Override
    public void onClickedClass(Clazz clazz) {
        // Opens the class screen for the tapped class, converted to a Target, with
        // FLAG_ACTIVITY_CLEAR_TOP on the intent.
        ClassActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .target(Target.convert(clazz))
                .start();
    }
}
