/*
 * Concrete FavoritesFragment that fills its dependencies and arguments, inflates fragment_feed
 * when the base class creates no view, and binds the write button and list before calling
 * loadViews. onCreate installs a private notifier around init_ so that only this fragment is
 * registered with it. onViewCreated fires that notifier once the view exists. The static builder
 * puts the user into the arguments bundle, which init_ reads back during onCreate.
 */
package com.Lornetor.view.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesFragment_ extends FavoritesFragment implements HasViews, OnViewChangedListener {

    public static final String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ ties this fragment's listener registration to its own
        // notifier; the previous notifier is restored afterwards.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class's view is used if it creates one; otherwise fragment_feed is inflated
        // without attaching, leaving the fragment manager to add it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops returning views from a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Dependencies are taken from the host activity, which is already attached when onCreate
        // runs.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        presenter = FavoritesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so onViewChanged finds views through contentView_ and
        // loadViews runs once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FavoritesFragment_.FragmentBuilder_ builder() {
        return new FavoritesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(USER_ARG)) {
                this.user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE results are forwarded to onResult; any other code gets only the
        // superclass handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                {
                    onResult(resultCode, data);
                    break;
                }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FavoritesFragment_.FragmentBuilder_, FavoritesFragment> {

        @Override
        public FavoritesFragment build() {
            FavoritesFragment_ fragment_ = new FavoritesFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // can read the user during onCreate and the values survive fragment recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FavoritesFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }
    }

}
