/*
 * Shows school search results in a list and handles taps on a row and on the footer. loadViews
 * adds the footer, attaches the adapter and listeners, links the presenter to this view and then
 * calls init. The presenter calls the footer methods and notifyDataAllChanged. Each of those
 * switches the footer's state or swaps the adapter data, and then asks the list to redraw.
 */
package com.Lornetor.view.search.integration.schools;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Schools;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.school.SchoolActivity_;
import com.Lornetor.view.search.integration.SearchFragment;
import com.Lornetor.view.search.integration.SearchPresenter;
import com.Lornetor.view.search.integration.schools.footer.SearchSchoolsFooter;
import com.Lornetor.view.search.integration.schools.footer.SearchSchoolsFooterListener;
import com.Lornetor.view.search.integration.schools.footer.SearchSchoolsFooter_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import unnamed.SchoolSearchView;

@EFragment(R.layout.fragment_list)
public class SchoolsFragment extends SearchFragment implements SearchSchoolsFooterListener, SchoolSearchView {

    @Bean
    SchoolsPresenter presenter;

    private SchoolsAdapter mAdapter;
    private SearchSchoolsFooter mFooterView;

    /**
     * This screen name is sent to both the saved-name store and the page-start event in
     * sendAnalytics, so the two always match.
     */
    private String screenName = "Search Schools";

    @Override
    public void loadViews() {
        super.loadViews();

        // The footer is added before setAdapter, which older ListView implementations require.
        // Passing false makes the footer itself not selectable.
        mFooterView = SearchSchoolsFooter_.build(getActivity());
        mFooterView.setListener(this);
        mListView.addFooterView(mFooterView, null, false);

        mAdapter = new SchoolsAdapter(getActivity());

        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        // The presenter must hold this view before init runs, because the presenter's callbacks
        // report to it.
        presenter.setView(this);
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
        return presenter;
    }

    /**
     * Each footer method first runs the parent's handling and then sets this fragment's footer
     * state. notifyDataSetChanged makes the list redraw with the footer in its new state.
     */
    @Override
    public void showEmptyFooter(boolean showAlert) {
        super.showEmptyFooter(showAlert);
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

    /**
     * The adapter takes the whole collection passed in. The presenter passes its own accumulated
     * list, so this shows every page loaded so far.
     */
    @Override
    public void notifyDataAllChanged(Schools items) {
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before reading the adapter, so a tap at list
        // position 1 opens adapter item 0.
        School school = mAdapter.getItem(position - 1);
        // The tapped school is converted to a Target and passed to the school screen, which is
        // opened from this fragment.
        SchoolActivity_.intent(this).target(Target.convert(school)).start();
    }

    @Override
    public void onClickedCreateSchool() {
        // The certify page URL is built from the configured domain plus a fixed path and query. It
        // is opened with ACTION_VIEW in a new task, so an outside handler such as a browser shows
        // it.
        String url    = Constants.Domain.get() + "/schools/certify?mode=inner_page";
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));

        startActivity(intent);
    }

}
