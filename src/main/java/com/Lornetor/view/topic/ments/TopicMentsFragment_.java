/*
 * Subclass of TopicMentsFragment that injects the topic and target arguments and the queue,
 * tracker and presenter beans in onCreate. It keeps the inflated content view and binds the write
 * button and list once the view exists. onViewCreated fires the notifier, which runs onViewChanged
 * and ends in loadViews, so arguments and presenter are set before any view logic.
 * FragmentBuilder_ stores the arguments under the keys injectFragmentArguments_ reads.
 */
package com.Lornetor.view.topic.ments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicMentsFragment_
    extends TopicMentsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static final String TOPIC_ARG = "topic";
    public static final String TARGET_ARG = "target";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers the listener on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_feed only when the inherited onCreateView supplies
            // no view.
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the beans are fetched. The beans use getActivity as their
        // context, which is available because a fragment is attached before onCreate.
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ creates a new presenter each time, so each fragment has its own.
        presenter = TopicMentsPresenter_.getInstance_(getActivity());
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
        // Either view may be absent from the layout. The click listener is attached only when the
        // write button exists.
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        if (mWriteMent!= null) {
            mWriteMent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicMentsFragment_.this.clickedWriteMent();
                }

            }
            );
        }
        // loadViews runs after each view creation, so a view recreated after onDestroyView is set
        // up again.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TARGET_ARG)) {
                target = ((Target) args_.getSerializable(TARGET_ARG));
            }
            if (args_.containsKey(TOPIC_ARG)) {
                topic = ((Topic) args_.getSerializable(TOPIC_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying Constants.REQUEST_CODE, the code used when opening the post
        // editor, reach onResult. Others are left to the superclass call above.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopicMentsFragment>
    {


        @Override
        public TopicMentsFragment build() {
            TopicMentsFragment_ fragment_ = new TopicMentsFragment_();
            // The builder's args bundle becomes the fragment arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ target(Target target) {
            args.putSerializable(TARGET_ARG, target);
            return this;
        }

        public FragmentBuilder_ topic(Topic topic) {
            args.putSerializable(TOPIC_ARG, topic);
            return this;
        }

    }

}
