/*
 * Extends the readers fragment so that, before the base `onCreate`, it injects the `noticeboard`
 * argument and the event tracker. It keeps the inflated view for `findViewById`. After each
 * `onViewCreated` it binds `listView` and calls `loadViews`, so `loadViews` runs again whenever
 * the view is recreated. `FragmentBuilder_` stores the noticeboard in the argument bundle that
 * `build` attaches to a new instance.
 */
package com.Lornetor.view.noticeboard.readers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadersFragment_ extends ReadersFragment implements HasViews, OnViewChangedListener {
    public static final String NOTICEBOARD_ARG = "noticeboard";

    /**
     * Set in `onCreateView` and cleared in `onDestroyView`; outside that window `findViewById`
     * returns null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in `init_` land on it; the
        // previous notifier is restored after `super.onCreate`.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view when it returns one; otherwise it inflates `fragment_list`
        // without attaching, leaving the fragment manager to add it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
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
        // Uses `getActivity()` as it is during `onCreate`, after the arguments are injected.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base `onViewCreated`, leading to `onViewChanged`, the `listView` lookup
        // and `loadViews`.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.findViewById(R.id.list);
        loadViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no `noticeboard` key, the field keeps its previous value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(NOTICEBOARD_ARG)) {
                noticeboard = (com.Lornetor.model.Noticeboard) args_.getSerializable(NOTICEBOARD_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReadersFragment> {
        @Override
        public ReadersFragment build() {
            ReadersFragment_ fragment_ = new ReadersFragment_();
            // Attaches the builder's bundle, which holds whatever `noticeboard` stored.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ noticeboard(Noticeboard noticeboard) {
            args.putSerializable(NOTICEBOARD_ARG, noticeboard);
            return this;
        }
    }
}
