/*
 * Concrete fragment that wires the annotated members of SearchMentsFragment. In onCreate it
 * injects the "clazz" argument and the tracker, queue and presenter beans. onCreateView keeps the
 * inflated layout, and onViewCreated binds the list and the write button before calling loadViews.
 * FragmentBuilder_ is how SearchMentsActivity creates the fragment with its class argument.
 * Activity results carrying Constants.REQUEST_CODE are passed on to onResult.
 */
package com.Lornetor.view.search.ments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMentsFragment_ extends SearchMentsFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so view binding works only between
    // the two.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates fragment_feed only when the superclass returned no view.
      contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Cleared before super runs, so findViewById returns null once the view is gone.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // These factories need getActivity(), so onCreate must run while the fragment is attached.
    // SearchMentsPresenter_.getInstance_ returns a new presenter on each call.
    eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    globalQueue = GlobalQueue_.getInstance_(getActivity());
    presenter = SearchMentsPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies only after super.onViewCreated, so loadViews sees mListView and mWriteMent already
    // bound.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SearchMentsFragment_.FragmentBuilder_ builder() {
    return new SearchMentsFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mListView = ((ListView) hasViews.findViewById(R.id.list));
    mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
    loadViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      // Without a "clazz" argument, clazz stays null, yet the presenter's search reads its id.
      if (args.containsKey(SearchMentsFragment_.CLAZZ_ARG)) {
        clazz = ((Clazz) args.getSerializable(SearchMentsFragment_.CLAZZ_ARG));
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

  public static final String CLAZZ_ARG = "clazz";

  public static class FragmentBuilder_ extends FragmentBuilder<SearchMentsFragment_.FragmentBuilder_, SearchMentsFragment> {

    @Override
    public SearchMentsFragment build() {
      SearchMentsFragment_ fragment_ = new SearchMentsFragment_();
      // args already holds whatever clazz() put in, and becomes the fragment's arguments before it
      // is returned.
      fragment_.setArguments(args);
      return fragment_;
    }

    public SearchMentsFragment_.FragmentBuilder_ clazz(Clazz clazz) {
      args.putSerializable(SearchMentsFragment_.CLAZZ_ARG, clazz);
      return this;
    }

  }

}
