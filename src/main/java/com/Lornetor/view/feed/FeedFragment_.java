/*
 * Subclass of FeedFragment that supplies its injection and view binding. onCreate injects the
 * queue, tracker and presenter instances and registers the fragment with its own
 * OnViewChangedNotifier. onCreateView returns the base view or inflates fragment_ments.
 * onViewCreated fires the notifier, and onViewChanged assigns the view fields, attaches the
 * write-button click listeners and only then calls loadViews. onActivityResult sends results for
 * Constants.REQUEST_CODE to onResult, and FragmentBuilder_ creates instances with an empty
 * arguments bundle.
 */
package com.Lornetor.view.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.UploadBar;
import com.Lornetor.view.feed.post.FeedPresenter_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.WriteMentClickListener;
import unnamed.WriteNoticeboardClickListener;

public final class FeedFragment_
        extends FeedFragment
        implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current while init_ and super.onCreate run, so registrations
        // made then attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null until onCreateView has stored the content view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used if there is one. Inflating with attachToRoot false is
        // only the fallback, and leaves adding the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ments, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        mPresenter = FeedPresenter_.getInstance_(getActivity());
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
        mListView = ((ListView) hasViews.findViewById(R.id.list_view));
        mWriteNoticeboard = ((FloatingActionButton) hasViews.findViewById(R.id.write_noticeboard));
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        uploadBar = ((UploadBar) hasViews.findViewById(R.id.upload_bar));
        View view_write_ment = hasViews.findViewById(R.id.write_ment);
        // A listener is attached only when the layout has that button, so a layout without one
        // simply skips it.
        if (view_write_ment != null) {
            view_write_ment.setOnClickListener(new WriteMentClickListener(this));
        }
        View view_write_noticeboard = hasViews.findViewById(R.id.write_noticeboard);
        if (view_write_noticeboard != null) {
            view_write_noticeboard.setOnClickListener(new WriteNoticeboardClickListener(this));
        }
        // loadViews runs after the list, buttons and upload bar are assigned, so the setup it
        // starts can use them.
        loadViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are handled only by the base class.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
    {

        /**
         * Stays empty, since no builder method adds arguments before build passes it to the
         * fragment.
         */
        private Bundle args_ = new Bundle();

        FragmentBuilder_() {
        }

        public FeedFragment build() {
            FeedFragment_ fragment_ = new FeedFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
