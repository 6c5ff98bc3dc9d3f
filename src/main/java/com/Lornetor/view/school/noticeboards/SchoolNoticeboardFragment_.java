/*
 * Builds SchoolNoticeboardFragment from its fragment arguments and fills its injected fields and
 * views. onCreate registers this fragment with its own notifier, reads the school argument, and
 * creates the event tracker and presenter. onCreateView keeps the inflated root, which
 * findViewById searches. onViewCreated first lets the superclass set up pull-to-refresh and then
 * notifies; onViewChanged then binds the list and the write button and calls loadViews. So views
 * and the refresh layout exist before the presenter starts loading. FragmentBuilder_ packs the
 * school into the arguments.
 */
package com.Lornetor.view.school.noticeboards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolNoticeboardFragment_
    extends SchoolNoticeboardFragment
    implements HasViews, OnViewChangedListener
{

    public static final String SCHOOL_ARG = "school";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ runs, so the registration in
        // init_ goes to it; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, since no root is held
        // then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it returns one; otherwise fragment_feed is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is dropped here, so view lookups after this return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = SchoolNoticeboardPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified only after super.onViewCreated, so the pull-to-refresh layout is set up before
        // loadViews calls presenter.init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        mWriteNoticeboard = ((FloatingActionButton) hasViews.findViewById(R.id.write_notice));
        // loadViews runs only after both fields are bound, since it uses the list right away.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The school field is left unchanged when there are no arguments or no school key.
            if (args_.containsKey(SCHOOL_ARG)) {
                school = ((School) args_.getSerializable(SCHOOL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SchoolNoticeboardFragment>
    {


        @Override
        public SchoolNoticeboardFragment build() {
            // The arguments collected by the builder are attached before the fragment is returned,
            // so injectFragmentArguments_ can read them in onCreate.
            SchoolNoticeboardFragment_ fragment_ = new SchoolNoticeboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ school(School school) {
            // Stored under SCHOOL_ARG, the key that injectFragmentArguments_ reads back.
            args.putSerializable(SCHOOL_ARG, school);
            return this;
        }
    }

}
