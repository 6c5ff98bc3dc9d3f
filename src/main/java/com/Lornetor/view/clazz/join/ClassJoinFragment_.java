/*
 * Adds argument injection, bean lookup and view binding to the class-join fragment. onCreate runs
 * init_ with this fragment's notifier installed, and init_ reads the type and target arguments and
 * fetches the event tracker and a new presenter. onCreateView keeps the root view so that
 * findViewById can work. onViewCreated then fires the notifier, and onViewChanged binds the input
 * and button, wires the click handler and calls loadViews. FragmentBuilder_ writes the same
 * arguments into a bundle and attaches it to a new instance.
 */
package com.Lornetor.view.clazz.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassJoinFragment_
    extends ClassJoinFragment
    implements HasViews, OnViewChangedListener
{

    public final static String TYPE_ARG = "type";
    private View contentView_;
    public final static String TARGET_ARG = "target";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has stored a view and after onDestroyView has cleared it.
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
        // The fragment layout is inflated here only when the superclass returns no view. It is not
        // attached to the container, because the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_class_join, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Arguments are read before super.onCreate, so type and target are set before the view
     * callbacks. Each call to getInstance_ builds a new presenter for this fragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ClassJoinPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassJoinFragment_.FragmentBuilder_ builder() {
        return new ClassJoinFragment_.FragmentBuilder_();
    }

    /**
     * If the join button is missing from the layout, no click listener is set. loadViews still
     * runs after the views are bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        childNameInput = (EditText) hasViews.findViewById(R.id.child_name);
        joinButton = (Button) hasViews.findViewById(R.id.join);
        if (joinButton!= null) {
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedJoin();
                }
            });
        }
        loadViews();
    }

    /**
     * Only keys that are present overwrite the fields, so a missing bundle leaves type and target
     * unchanged.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TYPE_ARG)) {
                type = ((ClassJoinActivity.Type) args.getSerializable(TYPE_ARG));
            }
            if (args.containsKey(TARGET_ARG)) {
                target = ((Target) args.getSerializable(TARGET_ARG));
            }
        }
    }

    /**
     * The arguments go into the fragment's argument bundle, which Android restores when it
     * recreates the fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClassJoinFragment_.FragmentBuilder_, ClassJoinFragment>
    {


        @Override
        public ClassJoinFragment build() {
            ClassJoinFragment_ fragment_ = new ClassJoinFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassJoinFragment_.FragmentBuilder_ type(ClassJoinActivity.Type type) {
            args.putSerializable(TYPE_ARG, type);
            return this;
        }

        public ClassJoinFragment_.FragmentBuilder_ target(Target target) {
            args.putSerializable(TARGET_ARG, target);
            return this;
        }
    }
}
