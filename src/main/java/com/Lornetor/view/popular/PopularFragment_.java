/*
 * Prepares PopularFragment: onCreate makes its own notifier current while init_ registers the
 * fragment and fetches the event tracker and presenter. onCreateView keeps the root in
 * contentView_, which findViewById searches, and onViewCreated first lets the parent set up
 * pull-to-refresh, then notifies, so onViewChanged binds the list, progress bar and no-content
 * text before loadViews.
 */
package com.Lornetor.view.popular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the list, the progress bar and the beans for PopularFragment, then calls loadViews.
 */
public final class PopularFragment_ extends PopularFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is put back after super.onCreate, so only the registration in init_
        // lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it made one; fragment_popular is inflated only when it
        // returned null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_popular, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so findViewById stops returning views of a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = PopularPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the pull-to-refresh wrapper exists before loadViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PopularFragment_.FragmentBuilder_ builder() {
        return new PopularFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        loadViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PopularFragment> {

        @Override
        public PopularFragment build() {
            PopularFragment_ fragment_ = new PopularFragment_();
            // Arguments collected by the builder are attached before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
