/*
 * Search tab that lists users for the query held by SearchFragment. loadViews builds the footer
 * and the adapter, attaches them to the list and hands itself to UsersPresenter as its view; init
 * then starts the search. The presenter calls back through showLoadingFooter, showNoContent,
 * showEmptyFooter and notifyDataAllChanged. Each footer state change also refreshes the adapter.
 * Tapping a row converts that user to a Target and opens the user profile.
 */
package com.Lornetor.view.search.integration.users;

import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.search.integration.SearchFooter;
import com.Lornetor.view.search.integration.SearchFooter_;
import com.Lornetor.view.search.integration.SearchFragment;
import com.Lornetor.view.search.integration.SearchPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import unnamed.UserSearchView;

@EFragment(R.layout.fragment_list)
public class UsersFragment extends SearchFragment implements UserSearchView {

  @Bean
  UsersPresenter usersPresenter;

  private UsersAdapter mAdapter;
  private SearchFooter mFooterView;

  private String screenName = "Search People";

  @Override
  public void loadViews() {
    super.loadViews();

    mFooterView = SearchFooter_.build(getActivity());
    // Added before setAdapter, which older ListView versions require. It is passed as not
    // selectable, so taps on the footer are not delivered as item clicks.
    mListView.addFooterView(mFooterView, null, false);

    mAdapter = new UsersAdapter(getActivity());
    mListView.setOnItemClickListener(this);
    mListView.setAdapter(mAdapter);
    mListView.setOnScrollListener(this);

    // Must come before init, because the presenter calls back into this view as soon as a search
    // starts.
    usersPresenter.setView(this);

    init();
  }

  @Override
  public void sendAnalytics() {
    saveScreenName(screenName);

    eventTracker.sendPageStart(screenName);

    CLog.e("SCREEN NAME : " + screenName);
  }

  @Override
  protected SearchPresenter getPresenter() {
    return usersPresenter;
  }

  @Override
  public void showEmptyFooter(boolean hide) {
    super.showEmptyFooter(hide);
    mFooterView.showEmpty();

    mAdapter.notifyDataSetChanged();
  }
  @Override
  public void showLoadingFooter() {
    super.showLoadingFooter();
    mFooterView.showLoad();

    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void showNoContent() {
    super.showNoContent();
    mFooterView.showNoContent();

    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void notifyDataAllChanged(Users users) {
    mAdapter.setItems(users);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Subtracts one from the list position before reading the adapter, so list position 1 maps to
    // adapter index 0.
    User user = mAdapter.getItem(position - 1);

    Target target = Target.convert(user);
    UserActivity_.intent(this).target(target).start();
  }
}
