/*
 * Concrete fragment that reads the user and position arguments, the event tracker and the
 * presenter in onCreate, and keeps the inflated view for lookups. Once the view is created, it
 * binds listView and calls loadViews. The nested builder creates the fragment with its arguments.
 */
package com.Lornetor.view.profile.user.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserClassesFragment_ extends UserClassesFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder, which writes them, and injectFragmentArguments_, which reads
     * them.
     */
    public static final String USER_ARG = "user";
    public static final String POSITION_ARG = "position";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so the listener registration lands
        // on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Looks only inside the fragment's own view, returning null before onCreateView and after
        // onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the list layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_list_profile, container, false);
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
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = UserClassesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the superclass has installed pull-to-refresh; this triggers
        // onViewChanged, so loadViews runs each time a new view is created.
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
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its default: null for user and 0 for
        // position.
        if (args_ != null) {
            if (args_.containsKey(USER_ARG)) {
                user = (User) args_.getSerializable(USER_ARG);
            }
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
        }
    }

    /**
     * Chain user and position, then call build to get a fragment carrying those arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserClassesFragment> {

        @Override
        public UserClassesFragment build() {
            UserClassesFragment_ fragment_ = new UserClassesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }
    }
}
