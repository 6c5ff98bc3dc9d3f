/*
 * Shows the classes found for a ting search in a list with a filter header, a loading footer and
 * pull-to-refresh, and acts as the view the presenter drives. loadViews hands the home class to
 * the presenter and starts the first load. Scrolling to the end, pulling, filtering and the header
 * buttons all call into the presenter, which answers through the ClassListView methods here.
 * mLockLoadMore, set by the footer methods, stops the end-of-list scroll from starting another
 * load while one is pending or paging has stopped. Results from the intro and request screens come
 * back through onResult.
 */
package com.Lornetor.view.ting.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.ting.search.header.SearchTingHeader;
import com.Lornetor.view.ting.search.header.SearchTingHeaderView;
import com.Lornetor.view.ting.search.header.SearchTingHeader_;
import com.Lornetor.view.ting.search.item.ItemSearchTingListener;
import com.Lornetor.view.ting.search.manage.WriteTingIntroActivity_;
import com.Lornetor.view.ting.search.write.WriteTingRequestActivity_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassListView;

@EFragment(R.layout.fragment_list)
public class SearchTingFragment extends DefaultFragment
    implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchTingHeaderView,
    ItemSearchTingListener, OnRefreshListener, ClassListView {

  @ViewById(R.id.list) ListView listView;

  @FragmentArg Clazz clazz;

  @Bean SearchTingPresenter presenter;

  private SearchTingAdapter mAdapter;
  private PullToRefreshLayout mPullToRefreshLayout;
  private SearchTingHeader mSearchTingHeader;
  private LoadingFooter mFooterView;
  /**
   * True while a page is loading or paging has stopped; only showEmptyFooter with false clears it.
   */
  private boolean mLockLoadMore;
  private String screenName = "Ting Search";

  @AfterViews public void loadViews() {
    ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_find_ting);

    setHeaderView();
    setFooterView();

    // The view and the home class must reach the presenter before init, because the first refresh
    // reads the home class id and reports to the view.
    presenter.setView(this);
    presenter.setModel(clazz);

    mAdapter = new SearchTingAdapter(getActivity());
    mAdapter.setListener(this);
    listView.setOnScrollListener(this);
    listView.setAdapter(mAdapter);
    listView.setOnItemClickListener(this);

    presenter.init();
  }

  private void setHeaderView() {
    mSearchTingHeader = SearchTingHeader_.build(getActivity());
    mSearchTingHeader.setListener(this);

    // The header and footer are added before setAdapter below; passing false makes them
    // unselectable as list items.
    listView.addHeaderView(mSearchTingHeader, null, false);
  }

  private void setFooterView() {
    mFooterView = LoadingFooter_.build(getActivity());

    listView.addFooterView(mFooterView, null, false);
  }

  @Override public void onResume() {
    super.onResume();
    sendAnalytics();
  }

  @Override public void onDestroy() {
    // Unsubscribing the presenter's composite stops any pending request from delivering to this
    // fragment once it is destroyed.
    presenter.unsubscribe();

    super.onDestroy();
  }

  @Override public void sendAnalytics() {
    saveScreenName(screenName);
    eventTracker.sendPageStart(screenName);
    CLog.e("SCREEN NAME : " + screenName);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ViewGroup viewGroup = (ViewGroup) view;
    mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

    // Wraps the list and the empty view so that a pull on either calls onRefreshStarted.
    ActionBarPullToRefresh.from(getActivity())
        .insertLayoutInto(viewGroup)
        .theseChildrenArePullable(R.id.list, android.R.id.empty)
        .listener(this)
        .setup(mPullToRefreshLayout);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.action_icons_setting, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_setting:
        presenter.openWriteTingIntro();
        break;

      case android.R.id.home:
        // Home acts like back: the home class is set as the result and the activity finishes.
        setResult();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The activity also calls this on back. The result must be set before finish so the caller
   * receives it.
   */
  public void setResult() {
    presenter.setResult();

    getActivity().finish();
  }

  @OnActivityResult(Constants.REQUEST_CODE) public void onResult(int resultCode, Intent intent) {
    switch (resultCode) {
      case Constants.RESULT_MODEL_MODIFIED:
        // A returned class is added to the presenter's list and shown; a missing or null extra is
        // ignored.
        if (intent != null && intent.hasExtra("clazz") && intent.getSerializableExtra("clazz")
            != null) {
          presenter.addClass((Clazz) intent.getSerializableExtra("clazz"));
        }
        break;

      case Constants.RESULT_CLASS_MODIFIED:
        if (intent != null && intent.hasExtra("clazz") && intent.getSerializableExtra("clazz")
            != null) {

          // The presenter's home class is replaced, so later requests and the result set on back
          // carry the edited class; the result is also set here at once.
          presenter.setModel((Clazz) intent.getSerializableExtra("clazz"));

          getActivity().setResult(resultCode, intent);

          CLog.e(
              "searchTing : " + ((Clazz) intent.getSerializableExtra("clazz")).getTingMessage());
        }
        break;

      default:
        break;
    }
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Fires when the last row, footer included, is on screen. With first item 5, 10 visible and 15
    // in total, 5 + 10 = 15, so a page is requested. The lock is set before the call so repeated
    // scroll events cannot start another load.
    if (firstVisibleItem + visibleItemCount == totalItemCount) {
      if (!mLockLoadMore) {
        mLockLoadMore = true;
        presenter.loadMore();
      }
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the list has a header view, so positions are shifted by one
    Clazz clazz = mAdapter.getItem(position - 1);

    ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(Target.convert(clazz))
        .start();
  }

  @Override public void onClickedRequestTing(Clazz clazz) {
    presenter.requestTing(clazz);
  }

  @Override public void notifyDataAllChanged(Classes classes) {
    mAdapter.setItems(classes);
    mAdapter.notifyDataSetChanged();
  }

  @Override public void onRefreshStarted(View view) {
    presenter.refresh();
  }

  @Override public void stopRefresh() {
    mPullToRefreshLayout.setRefreshComplete();
  }

  @Override public void moveToWriteTingIntro(Clazz mHomeClazz) {
    WriteTingIntroActivity_.intent(this).clazz(mHomeClazz).startForResult(Constants.REQUEST_CODE);
  }

  @Override public void moveToWriteTingRequest(Clazz homeClazz, Clazz targetClazz) {
    WriteTingRequestActivity_.intent(this).homeClazz(homeClazz).targetClazz(targetClazz)
        .startForResult(Constants.REQUEST_CODE);
  }

  @Override public void setResult(Clazz clazz) {
    Intent intent = new Intent();
    intent.putExtra("clazz", clazz);

    // RESULT_CLASS_MODIFIED with the class under "clazz" is the same shape that onResult accepts
    // from child screens.
    getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);
  }

  @Override public void showEmptyFooter(boolean lock) {
    // Passing true keeps further loads blocked, as after no next page or a failed load; false lets
    // the next end-of-list scroll load again.
    mLockLoadMore = lock;

    mFooterView.showEmpty();
    mAdapter.notifyDataSetChanged();
  }

  @Override public void showLoadingFooter() {
    // Locks loading so the scroll listener does not start a request while one is running.
    mLockLoadMore = true;

    mFooterView.showLoad();
    mAdapter.notifyDataSetChanged();
  }

  @Override public void showNoContent() {
    // Stays locked, because an empty first page leaves nothing to page through until a refresh.
    mLockLoadMore = true;

    mFooterView.showNoContent();
    mAdapter.notifyDataSetChanged();
  }

  @Override public void onSelectFilter(String country, String age) {
    // A new filter restarts the list from the first page with the chosen values.
    presenter.refresh(country, age);
  }

  @Override public void onClickCountryFilter() {
    presenter.loadCountries();
  }

  @Override public void showCountries(ArrayList<Country> countries) {

  }
}
