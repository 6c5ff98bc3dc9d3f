/*
 * Subclass of the school feed fragment that injects its arguments, the queue, the event tracker
 * and the presenter, keeps the inflated root for view lookups, wires the list and the write
 * button, and routes REQUEST_CODE results to onResult. onCreate registers the fragment with its
 * own notifier. onViewCreated fires that notifier, which calls onViewChanged and then loadViews,
 * so the presenter receives the school only after the view exists. Callers create the fragment
 * through FragmentBuilder_, which stores the school and position in the arguments Bundle.
 */
package com.Lornetor.view.school.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolMentsFragment_ extends SchoolMentsFragment implements HasViews, OnViewChangedListener {
    /**
     * These keys are shared by the builder and injectFragmentArguments_; renaming only one of them
     * breaks the lookup.
     */
    public static final String SCHOOL_ARG = "school";
    public static final String POSITION_ARG = "position";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around init_ and the parent's onCreate so the
        // registration goes to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime give null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_feed when the parent's onCreateView returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById cannot reach a destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The queue, tracker and presenter are fetched with the hosting activity as context during
        // onCreate.
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = SchoolMentsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after the parent's onViewCreated, so onViewChanged and loadViews
        // run against a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = (ListView) hasViews.findViewById(R.id.list);
        mWriteMent = (FloatingActionButton) hasViews.findViewById(R.id.write_ment);

        View view = hasViews.findViewById(R.id.write_ment);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchoolMentsFragment_.this.clickedWriteMent();
                }
            });
        }

        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or keys leave the defaults: a null school and a position of 0.
        if (args != null) {
            if (args.containsKey(SCHOOL_ARG)) {
                school = (School) args.getSerializable(SCHOOL_ARG);
            }
            if (args.containsKey(POSITION_ARG)) {
                position = args.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                // Only results for Constants.REQUEST_CODE go to onResult; any other code reaches
                // only the parent's handler.
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SchoolMentsFragment> {

        @Override
        public SchoolMentsFragment build() {
            SchoolMentsFragment_ fragment_ = new SchoolMentsFragment_();
            // The Bundle filled by school() and position() becomes the fragment's arguments, and
            // injectFragmentArguments_ reads it back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ school(School school) {
            args.putSerializable(SCHOOL_ARG, school);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }
    }

}
