/*
 * Concrete UsersFragment that injects its dependencies and arguments and binds the list once its
 * view exists. onCreate swaps in a private notifier while init_ registers the fragment, reads the
 * query argument and fetches the event tracker and the presenter. onCreateView inflates
 * fragment_list when the superclass returns no view. onViewCreated fires the notifier, so
 * onViewChanged assigns mListView and calls loadViews. The nested builder stores the query in the
 * arguments Bundle that init_ reads later.
 */
package com.Lornetor.view.search.integration.users;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsersFragment_
  extends UsersFragment
  implements HasViews, OnViewChangedListener
{

  public static final String QUERY_ARG = "query";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The private notifier is active only during init_ and super.onCreate, after which the
    // previous notifier is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, since no content view is held at
    // those times.
    return ((contentView_ == null)?null:contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Dropping the reference stops findViewById from reaching a view hierarchy that has been
    // destroyed.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    // getInstance_ creates a new presenter each time, so each fragment creation gets its own
    // presenter with the activity as context.
    usersPresenter = UsersPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static UsersFragment_.FragmentBuilder_ builder() {
    return new UsersFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mListView = ((ListView) hasViews.findViewById(R.id.list));
    loadViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // Without the key, the query field keeps the value it already had.
      if (args_.containsKey(QUERY_ARG)) {
        query = args_.getString(QUERY_ARG);
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<UsersFragment_.FragmentBuilder_, UsersFragment>
  {


    @Override
    public UsersFragment build() {
      UsersFragment_ fragment_ = new UsersFragment_();
      // args is the builder's Bundle, filled by query() and read back by injectFragmentArguments_
      // during onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public UsersFragment_.FragmentBuilder_ query(String query) {
      args.putString(QUERY_ARG, query);
      return this;
    }
  }

}
