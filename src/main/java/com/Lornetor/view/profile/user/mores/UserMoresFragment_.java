/*
 * Subclass that performs what UserMoresFragment's annotations declare. It reads the "position" and
 * "user" arguments, creates the event tracker and presenter, inflates the layout and binds the
 * list. Once the view exists it calls loadViews. FragmentBuilder_ builds instances with those
 * arguments already in the bundle.
 */
package com.Lornetor.view.profile.user.mores;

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

public final class UserMoresFragment_
        extends UserMoresFragment
        implements HasViews, OnViewChangedListener {

    public static final String POSITION_ARG = "position";
    public static final String USER_ARG = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The notifier is swapped in only while init_ runs, so this fragment registers with its own
     * notifier; the previous one is restored afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    /**
     * When the superclass provides no view, the annotated layout is inflated without attaching it
     * to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Arguments are injected before onCreate. getInstance_ creates a new presenter each time, so
     * every fragment instance gets its own presenter.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = UserMoresPresenter_.getInstance_(getActivity());
    }

    /**
     * The superclass runs first, setting up pull-to-refresh. The notifier then binds the list and
     * calls loadViews.
     */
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
        listView = (ListView) hasViews.findViewById(R.id.list);
        loadViews();
    }

    /**
     * A missing key leaves the field at its default, 0 for position and null for user.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("position")) {
                position = args_.getInt("position");
            }
            if (args_.containsKey("user")) {
                user = ((User) args_.getSerializable("user"));
            }
        }
    }

    /**
     * Builder keys match POSITION_ARG and USER_ARG, the same keys injectFragmentArguments_ reads
     * back.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserMoresFragment> {

        @Override
        public UserMoresFragment build() {
            UserMoresFragment_ fragment_ = new UserMoresFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt("position", position);
            return this;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }
    }
}
