/*
 * Lifecycle glue for MyboxFragment: onCreate reads the user argument and creates the event tracker
 * and a new presenter bound to the activity. onCreateView inflates fragment_mybox when the base
 * returns nothing, and onViewCreated triggers onViewChanged, which binds the list and message
 * container and then runs loadViews. FragmentBuilder_ packs the user into the arguments bundle
 * that onCreate later reads back.
 */
package com.Lornetor.view.mybox.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyboxFragment_
    extends MyboxFragment
    implements HasViews, OnViewChangedListener
{

    public final static String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to this fragment's notifier while it is swapped in; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups in those
        // windows find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mybox, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the destroyed view hierarchy is not held and findViewById stops returning its
        // views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // Each onCreate makes a new presenter, so a recreated fragment starts from an empty list.
        presenter = MyboxPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list));
        defaultMessageContainer = ((LinearLayout) hasViews.findViewById(R.id.default_message_container));
        // Runs after both views are bound, because loadViews uses listView and
        // defaultMessageContainer.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyboxFragment>
    {


        @Override
        public MyboxFragment build() {
            MyboxFragment_ fragment_ = new MyboxFragment_();
            // The arguments bundle survives fragment recreation, so the user travels through it
            // rather than through a field.
            fragment_.setArguments(args);
            return fragment_;
        }
        public FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }
    }
}
