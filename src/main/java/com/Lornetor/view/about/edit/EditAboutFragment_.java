/*
 * Completes EditAboutFragment. During onCreate it registers with its own notifier, reads the clazz
 * argument and sets the event tracker. After each view creation the notifier fires onViewChanged,
 * which binds the description field and calls loadViews. FragmentBuilder_ stores the class in the
 * arguments bundle that the fragment reads back.
 */
package com.Lornetor.view.about.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the "clazz" argument and binds the description field for EditAboutFragment.
 */
public final class EditAboutFragment_
    extends EditAboutFragment
    implements HasViews, OnViewChangedListener
{

    public static final String CLAZZ_ARG = "clazz";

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
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime give null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply a view; only if it returns null is the fragment's own layout
        // inflated, unattached, for the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edit_about, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById stops returning views from the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity is already set here because onCreate follows onAttach.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires on every new view, so returning from the back stack rebinds describeEditText and
        // re-runs loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        describeEditText = ((EditText) hasViews.findViewById(R.id.describe));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CLAZZ_ARG)) {
                // Without arguments or without the key, clazz stays null.
                clazz = (Clazz) args_.getSerializable(CLAZZ_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EditAboutFragment>
    {

        @Override
        public EditAboutFragment build() {
            EditAboutFragment_ fragment_ = new EditAboutFragment_();
            // args holds whatever the setters put in, such as clazz; a builder with no setter
            // called gives a bundle without the key.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

}
