/*
 * Injects the event tracker and SelectPresenter into SelectClassFragment during onCreate, keeps
 * the inflated content view for view lookups, and binds the list once the view exists. onCreate
 * installs this fragment's notifier so that init_ registers the fragment as the listener.
 * onViewCreated then fires it, which sets mListView from R.id.list and calls loadViews. builder()
 * returns a FragmentBuilder_ whose build creates a SelectClassFragment_ carrying the collected
 * arguments.
 */
package com.Lornetor.view.ment.write.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.clazz.select.SelectPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the presenter and tracker, keeps the content view and binds the list.
 */
public final class SelectClassFragment_ extends SelectClassFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because lookups go only
        // through contentView_.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Passing false to inflate leaves the view unattached; the caller of onCreateView adds
            // it to container.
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
        // The hosting activity is the context for both beans.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = SelectPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup of R.id.list goes through contentView_, which onCreateView set before this
        // callback.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = (ListView) hasViews.findViewById(R.id.list);
        loadViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelectClassFragment> {
        @Override
        public SelectClassFragment build() {
            SelectClassFragment_ fragment_ = new SelectClassFragment_();
            // The arguments are attached before the fragment is returned, so they are in place
            // when it is added.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
