/*
 * Fills in the injected parts of SchoolsFragment and runs its view setup. onCreate registers the
 * fragment with its own notifier, reads the query argument and obtains the tracker and the
 * presenter. onCreateView keeps the root view so findViewById can search it. onViewCreated fires
 * the notifier, which calls onViewChanged. That method assigns the list and calls loadViews. A
 * nested builder stores the query in the arguments bundle that the new fragment receives.
 */
package com.Lornetor.view.search.integration.schools;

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

public final class SchoolsFragment_
        extends SchoolsFragment
        implements HasViews, OnViewChangedListener
{

    public static final String QUERY_ARG = "query";

    /**
     * The root view is held from onCreateView until onDestroyView. Outside that window,
     * findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap surrounds both init_ and super.onCreate. Registration inside init_
        // therefore lands on this fragment's notifier, and the previous global notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the list layout is inflated here instead. It is
        // not attached to the container, so the framework can add it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The reference is cleared before the superclass tears down, so later lookups cannot reach
        // a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ creates a new presenter each time, so each fragment instance gets its own
        // presenter and result list.
        presenter = SchoolsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification is sent only after the superclass has handled the new view. This is the
        // point where mListView is set and loadViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // The query is set only when arguments exist and contain the key. Otherwise the field
        // keeps whatever it already held.
        if (args_ != null) {
            if (args_.containsKey(QUERY_ARG)) {
                query = args_.getString(QUERY_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SchoolsFragment>
    {

        @Override
        public SchoolsFragment build() {
            // Every build makes a new fragment, and all of them share the builder's arguments
            // bundle.
            SchoolsFragment_ fragment_ = new SchoolsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ query(String query) {
            args.putString(QUERY_ARG, query);
            return this;
        }

    }

}
