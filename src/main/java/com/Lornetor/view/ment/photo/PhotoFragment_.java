/*
 * Subclass of PhotoFragment that injects its arguments, inflates its layout and binds its views.
 * onCreate runs init_, which registers the fragment on its own notifier and copies json and
 * position from the arguments. onCreateView inflates fragment_photo unless the superclass returns
 * a view. onViewCreated then notifies, and onViewChanged binds mSlider and photoContent and calls
 * loadViews. builder() creates instances that carry json and position arguments.
 */
package com.Lornetor.view.ment.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoFragment_
    extends PhotoFragment
    implements HasViews, OnViewChangedListener
{

    public final static String JSON_ARG = "json";
    public final static String POSITION_ARG = "position";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one while init_ and
        // super.onCreate run, so the registration goes to this fragment's notifier; the old one is
        // restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Until onCreateView has produced a view, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_photo, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view exists by now, so this runs onViewChanged, which binds the fields and loads the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSlider = ((ViewPager) hasViews.findViewById(R.id.slider));
        photoContent = ((ContentView) hasViews.findViewById(R.id.photo_content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves json or position at its current value.
        if (args_!= null) {
            if (args_.containsKey(JSON_ARG)) {
                json = args_.getString(JSON_ARG);
            }
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                // Only REQUEST_CODE results reach the two-argument handler; every code also goes
                // to the superclass first.
                onActivityResult(resultCode,data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The arguments are attached at construction and are read back by injectFragmentArguments_
         * during onCreate.
         */
        public PhotoFragment build() {
            PhotoFragment_ fragment_ = new PhotoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public FragmentBuilder_ json(String json) {
            args_.putString(PhotoFragment_.JSON_ARG, json);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args_.putInt(PhotoFragment_.POSITION_ARG, position);
            return this;
        }

    }

}
