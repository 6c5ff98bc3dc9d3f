/*
 * Concrete LocalVideoFragment that reads the video argument, inflates fragment_local_video and
 * binds the VideoView. onCreate registers this fragment on its own notifier while injecting
 * arguments and the event tracker. onCreateView keeps the root view so that findViewById works,
 * and onViewCreated fires the notifier, which looks up mVideo and runs loadViews. FragmentBuilder_
 * stores the Video in the arguments bundle under the same key that injection reads.
 */
package com.Lornetor.view.search.media.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.Lornetor.R;
import com.Lornetor.model.Video;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalVideoFragment_
    extends LocalVideoFragment
    implements HasViews, OnViewChangedListener
{

    public static final String VIDEO_ARG = "video";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups outside the
        // view's lifetime return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates without attaching, since
        // the framework adds the view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_local_video, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the destroyed hierarchy is not held and lookups return null until
        // the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity is usable because onCreate runs after the fragment is attached.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires each time a view is created, so loadViews and playback run again whenever the view
        // is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalVideoFragment_.FragmentBuilder_ builder() {
        return new LocalVideoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mVideo = ((VideoView) hasViews.findViewById(R.id.video));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIDEO_ARG)) {
                video = ((Video) args_.getSerializable(VIDEO_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LocalVideoFragment_.FragmentBuilder_, LocalVideoFragment>
    {


        @Override
        public LocalVideoFragment build() {
            LocalVideoFragment_ fragment_ = new LocalVideoFragment_();
            // Arguments persist across fragment recreation, and injectFragmentArguments_ reads
            // them back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public LocalVideoFragment_.FragmentBuilder_ video(Video video) {
            args.putSerializable(VIDEO_ARG, video);
            return this;
        }

    }

}
