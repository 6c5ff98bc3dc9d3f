/*
 * Does the work that ChangeProfileFragment's annotations declare. onCreate reads the photo
 * argument and creates the event tracker and the presenter while this instance's notifier is
 * current. onCreateView keeps the root view, inflating the fragment layout if super returns none.
 * onViewCreated fires onViewChanged, which binds the image and progress views and calls loadViews.
 * builder() is the way to create the fragment with its photo argument.
 */
package com.Lornetor.view.settings.profile.change;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.Photo;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeProfileFragment_
    extends ChangeProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The Fragment's args if you need to use them in {@link #onCreate(Bundle)} before
     * the view is painted to avoid duplicate logic.
     */
    public final static String PHOTO_ARG = "photo";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks only inside this fragment's root view; returns null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_change_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups after the view is destroyed return null instead of reaching the
        // old hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // The presenter gets the activity as its context; getActivity is already set by onCreate.
        presenter = ChangeProfilePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only once the view exists, so onViewChanged can find the image and progress views
        // and loadViews can use them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profileImage = ((ImageView) hasViews.findViewById(R.id.profile_image));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        loadViews();
    }

    /**
     * photo is set only when the arguments hold the key; without arguments it stays null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PHOTO_ARG)) {
                photo = ((Photo) args_.getSerializable(PHOTO_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangeProfileFragment_.FragmentBuilder_, ChangeProfileFragment>
    {


        @Override
        public ChangeProfileFragment build() {
            // Creates the subclass, so the injection above runs, and hands it the argument bundle
            // the builder filled.
            ChangeProfileFragment_ fragment_ = new ChangeProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChangeProfileFragment_.FragmentBuilder_ photo(Photo photo) {
            // Stored under PHOTO_ARG, the key injectFragmentArguments_ reads.
            args.putSerializable(PHOTO_ARG, photo);
            return this;
        }

    }

}
