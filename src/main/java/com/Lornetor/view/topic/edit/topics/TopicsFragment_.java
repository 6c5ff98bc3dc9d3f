/*
 * Concrete subclass that wires TopicsFragment's annotated fields into its lifecycle. onCreate
 * reads the arguments and creates the presenter and event tracker. Once the view exists,
 * onViewCreated notifies this fragment, which looks up the list view and runs loadViews. The
 * nested builder writes the topics JSON and the target into the arguments bundle under the same
 * keys that injectFragmentArguments_ reads back.
 */
package com.Lornetor.view.topic.edit.topics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicsFragment_
    extends TopicsFragment
    implements HasViews, OnViewChangedListener {

    public static final String TARGET_ARG = "target";
    public static final String TOPICS_ARG = "topics";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the listener registration made there
        // lands on this fragment's own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when called before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the list layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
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
        // Each fragment instance gets its own new presenter.
        presenter = TopicsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopicsFragment_.FragmentBuilder_ builder() {
        return new TopicsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list));
        // Runs on every view creation, so loadViews repeats its whole setup whenever the view is
        // recreated.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves the matching field unchanged.
            if (args_.containsKey("topics")) {
                topicsJson = args_.getString("topics");
            }
            if (args_.containsKey("target")) {
                target = ((Target) args_.getSerializable("target"));
            }
        }
    }

    /**
     * builder().topics(json).target(t).build() returns a TopicsFragment_ that carries both values
     * as arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TopicsFragment_.FragmentBuilder_, TopicsFragment> {


        @Override
        public TopicsFragment build() {
            TopicsFragment_ fragment_ = new TopicsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TopicsFragment_.FragmentBuilder_ topics(String topics) {
            args.putString("topics", topics);
            return this;
        }

        public TopicsFragment_.FragmentBuilder_ target(Target target) {
            args.putSerializable("target", target);
            return this;
        }

    }

}
