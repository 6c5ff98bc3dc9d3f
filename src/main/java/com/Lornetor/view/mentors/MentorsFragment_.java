/*
 * Subclass that performs the wiring MentorsFragment declares with annotations. In onCreate it
 * registers for view changes on its own notifier, reads the 'user' argument and assigns
 * eventTracker and presenter. onCreateView falls back to inflating fragment_list, and
 * onViewCreated then binds listView and calls loadViews. onActivityResult sends REQUEST_CODE
 * results to onResult, and FragmentBuilder_ creates instances with a 'user' argument.
 */
package com.Lornetor.view.mentors;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentorsFragment_ extends MentorsFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The fragment argument with key 'user' for <a href="MentorsFragment.html#user">MentorsFragment.user</a>
     */
    public static final String USER_ARG = "user";

    public static MentorsFragment_.FragmentBuilder_ builder() {
        return new MentorsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ attaches to
        // onViewChangedNotifier_, then restores the previous notifier so other components are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Assigned in onCreate, before onViewCreated triggers loadViews, which uses the presenter.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = MentorsPresenter_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return contentView_ == null? null: contentView_.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so pull-to-refresh is set up before onViewChanged calls
        // loadViews and presenter.init.
        onViewChangedNotifier_.notifyViewChanged(this);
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
        // Cleared so findViewById stops resolving views from the destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.findViewById(R.id.list);
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no 'user' key, user keeps its current value.
        if (args!= null) {
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE reaches onResult; every request code still goes to super first.
        switch (requestCode) {
            case Constants.REQUEST_CODE :
            onResult(resultCode, data);
            break;
            default :
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MentorsFragment_.FragmentBuilder_, MentorsFragment> {


        @Override
        public MentorsFragment build() {
            MentorsFragment_ fragment_ = new MentorsFragment_();
            // The builder's bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MentorsFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }
    }
}
