/*
 * Subclass of SharedPhotoFragment that injects its arguments, inflates its layout and binds its
 * slider. onCreate registers the fragment on its own notifier and copies position and json from
 * the arguments. onCreateView inflates fragment_shared_photo unless the superclass returns a view.
 * onViewCreated notifies, and onViewChanged binds mSlider and calls loadViews. builder() produces
 * instances with those arguments.
 */
package com.Lornetor.view.ment.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedPhotoFragment_
    extends SharedPhotoFragment
    implements HasViews, OnViewChangedListener
{

    public final static String POSITION_ARG = "position";
    public final static String JSON_ARG = "json";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is in place while init_ registers the listener and
        // super.onCreate runs, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView, so nothing is looked up before the layout exists.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback inflation does not attach the view to the container; the fragment
            // manager adds the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_shared_photo, container, false);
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
        // Runs after the superclass so the view exists; onViewChanged then binds mSlider and calls
        // loadViews, which schedules the move to position.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSlider = ((ViewPager) hasViews.findViewById(R.id.slider));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent keys leave position and json unchanged.
        if (args_!= null) {
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(JSON_ARG)) {
                json = args_.getString(JSON_ARG);
            }
        }
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The bundle built by position and json is attached here and read back during onCreate.
         */
        public SharedPhotoFragment build() {
            SharedPhotoFragment_ fragment_ = new SharedPhotoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args_.putInt(SharedPhotoFragment_.POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ json(String json) {
            args_.putString(SharedPhotoFragment_.JSON_ARG, json);
            return this;
        }

    }

}
