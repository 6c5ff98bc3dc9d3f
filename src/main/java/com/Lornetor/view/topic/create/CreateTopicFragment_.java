/*
 * Wires CreateTopicFragment at run time: it reads the target and ment arguments, supplies the
 * event tracker and a new presenter, and finds the name field and grid once the view exists. The
 * view is inflated from fragment_create_topic unless the parent class returns one. onViewCreated
 * fires the notifier, which leads to onViewChanged and then loadViews. The builder creates the
 * fragment together with its arguments.
 */
package com.Lornetor.view.topic.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.ExpandableHeightGridView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateTopicFragment_
        extends CreateTopicFragment
        implements HasViews, OnViewChangedListener
{

    public static final String MENT_ARG = "ment";
    public static final String TARGET_ARG = "target";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ happens while this fragment's notifier is current, so this
        // notifier is the one that calls onViewChanged; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because lookups go through the
        // stored content view.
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
        // Cleared so that later lookups return null instead of reaching a view that has been torn
        // down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ builds a new presenter on each call, so each fragment instance has its own
        // selection and subscriptions.
        presenter = CreateTopicPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CreateTopicFragment_.FragmentBuilder_ builder() {
        return new CreateTopicFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameEditText = ((MaterialEditText) hasViews.findViewById(R.id.name));
        colorGrid = ((ExpandableHeightGridView) hasViews.findViewById(R.id.grid));
        // The views are bound before loadViews, which needs both the grid and the name field.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments leave target or ment null, yet the presenter calls getId on the target
        // when it creates a topic.
        if (args!= null) {
            if (args.containsKey(TARGET_ARG)) {
                target = ((Target) args.getSerializable(TARGET_ARG));
            }
            if (args.containsKey(MENT_ARG)) {
                ment = ((Ment) args.getSerializable(MENT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CreateTopicFragment_.FragmentBuilder_, CreateTopicFragment> {


        /**
         * Returns the wiring subclass rather than the plain fragment, so the arguments are
         * injected on create.
         */
        public CreateTopicFragment build() {
            CreateTopicFragment_ fragment_ = new CreateTopicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CreateTopicFragment_.FragmentBuilder_ target(Target target) {
            args.putSerializable(TARGET_ARG, target);
            return this;
        }

        public CreateTopicFragment_.FragmentBuilder_ ment(Ment ment) {
            args.putSerializable(MENT_ARG, ment);
            return this;
        }

    }


}
