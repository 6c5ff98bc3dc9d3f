/*
 * Concrete fragment subclass that reads its arguments, injects the presenter and event tracker,
 * and binds views before the screen logic runs. onCreate registers the fragment with its own
 * notifier and fills fields from the arguments. onCreateView inflates the create-topic layout when
 * the superclass supplies no view. onViewCreated then fires the notifier, so onViewChanged finds
 * name and grid and calls loadViews. FragmentBuilder_ packs target and topic into the argument
 * bundle under the keys read back here.
 */
package com.Lornetor.view.topic.edit.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.ExpandableHeightGridView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTopicFragment_
        extends EditTopicFragment
        implements HasViews, OnViewChangedListener
{

    public final static String TARGET_ARG = "target";
    public final static String TOPIC_ARG = "topic";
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
        // Lookups before onCreateView or after onDestroyView return null, since no content view is
        // held at those times.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_topic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference releases the old view hierarchy once the view is destroyed.
        // findViewById then returns null until a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ creates a new presenter on each onCreate, with the activity as its context.
        presenter = EditTopicPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only after the view exists, so loadViews runs again each time the
        // fragment's view is rebuilt.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((MaterialEditText) hasViews.findViewById(R.id.name));
        grid = ((ExpandableHeightGridView) hasViews.findViewById(R.id.grid));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TARGET_ARG)) {
                target = ((Target) args.getSerializable(TARGET_ARG));
            }
            if (args.containsKey(TOPIC_ARG)) {
                topic = ((Topic) args.getSerializable(TOPIC_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<EditTopicFragment_.FragmentBuilder_, EditTopicFragment>
    {


        @Override
        public EditTopicFragment build() {
            EditTopicFragment_ fragment_ = new EditTopicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EditTopicFragment_.FragmentBuilder_ target(Target target) {
            args.putSerializable("target", target);
            return this;
        }

        public EditTopicFragment_.FragmentBuilder_ topic(Topic topic) {
            args.putSerializable("topic", topic);
            return this;
        }

    }

}
