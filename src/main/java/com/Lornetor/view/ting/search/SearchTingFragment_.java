/*
 * Adds view lookup, argument injection and bean wiring to the search fragment, plus a builder that
 * stores the home class in the fragment arguments. init_ runs inside onCreate while this
 * fragment's notifier is active. That way onViewCreated's notification calls onViewChanged, which
 * binds the list and runs loadViews after the parent's pull-to-refresh setup. Activity results
 * with REQUEST_CODE are forwarded to onResult.
 */
package com.Lornetor.view.ting.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchTingFragment_ extends SearchTingFragment
    implements HasViews, OnViewChangedListener {

  public static final String CLAZZ_ARG = "clazz";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, since views are looked up only in
    // the stored root.
    if (contentView_ == null) return null;
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Falls back to the fragment_list layout when the parent supplies no view; false leaves
      // attaching the view to the fragment manager.
      contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    // Both lookups use getActivity(), so the fragment must already be attached when onCreate runs.
    presenter = SearchTingPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the parent's onViewCreated, so the pull-to-refresh layout exists before loadViews
    // starts the first load, which later calls stopRefresh.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = ((ListView) hasViews.findViewById(R.id.list));
    loadViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(CLAZZ_ARG)) {
        clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case Constants.REQUEST_CODE:
        onResult(resultCode, data);
        break;

      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SearchTingFragment> {

    @Override
    public SearchTingFragment build() {
      SearchTingFragment_ fragment_ = new SearchTingFragment_();
      // The builder's args bundle becomes the arguments that injectFragmentArguments_ reads in
      // onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ clazz(Clazz clazz) {
      // The key matches CLAZZ_ARG.
      args.putSerializable("clazz", clazz);
      return this;
    }
  }
}
