/*
 * Shows class search results in a list: loadViews wires a footer, the ClassesAdapter and the
 * ClassesPresenter, and the presenter then calls back through the ClassSearchView methods here to
 * swap in results and footer states. The presenter watches class updates only between onResume and
 * onPause, and a tapped row opens the class profile screen.
 */
package com.Lornetor.view.search.integration.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.search.integration.SearchFooter;
import com.Lornetor.view.search.integration.SearchFooter_;
import com.Lornetor.view.search.integration.SearchFragment;
import com.Lornetor.view.search.integration.SearchPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import unnamed.ClassSearchView;

@EFragment(R.layout.fragment_list)
public class ClassesFragment extends SearchFragment implements ClassSearchView{

	@Bean ClassesPresenter presenter;
	
	private SearchFooter mFooterView;
	private ClassesAdapter mAdapter;
	
	private String screenName = "Search Classes";
	
	@Override
	public void loadViews() {
		super.loadViews();
		
		/** Footer */
        mFooterView = SearchFooter_.build(getActivity());
        // The footer is added before setAdapter, the order ListView requires on older platform
        // versions; passing false keeps it from being selectable.
        mListView.addFooterView(mFooterView, null, false);

		/** Adapter */
		mAdapter = new ClassesAdapter(getActivity());
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);

		/** Presenter */
		presenter.setView(this);
		init();
	}

    @Override
    public void onResume() {
        super.onResume();

        if(presenter != null){
            presenter.registerObserver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(presenter != null){
            presenter.removeObserver();
        }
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

	@Override
	public void showEmptyFooter(boolean hasNoMore){
		// Each footer method updates the footer view and then notifies the adapter, so the list
		// redraws with it.
		super.showEmptyFooter(hasNoMore);
		mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void showLoadingFooter(){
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
	public void notifyDataAllChanged(Classes classes) {
        // The adapter keeps this same Classes reference, which the presenter also holds and
        // appends to on later pages.
        mAdapter.setItems(classes);
        mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position is shifted down by one before indexing the adapter; the chosen class
        // is converted to a Target, and the profile activity is opened with CLEAR_TOP so an
        // existing instance in the task is brought forward.
        Clazz item = mAdapter.getItem(position - 1);

        ClassActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .target(Target.convert(item))
                .start();
	}

}
