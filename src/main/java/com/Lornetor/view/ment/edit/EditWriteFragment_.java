/*
 * Subclass of EditWriteFragment that wires it up. In onCreate it reads the Ment from the arguments
 * and creates the event tracker and a new presenter. onCreateView keeps the inflated root, and
 * onViewCreated fires the notifier, so onViewChanged binds content and calls loadViews.
 * FragmentBuilder_ stores the Ment under MENT_ARG, and injectFragmentArguments_ reads it back.
 */
package com.Lornetor.view.ment.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.edit.content.EditWriteContent;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditWriteFragment_ extends EditWriteFragment implements HasViews, OnViewChangedListener {

    public final static String MENT_ARG = "ment";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener attach to this fragment's own notifier. The
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because lookups search only
        // the cached root.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the layout is inflated without attaching it; the
        // fragment manager adds it to container later.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_edit_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root first means findViewById returns null while the view hierarchy is
        // being destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ creates a new presenter for this fragment, so presenter state is not shared
        // with other screens.
        presenter = EditWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means content is found and loadViews runs each time
        // a view is created, including after the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((EditWriteContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MENT_ARG)) {
                ment = ((Ment) args_.getSerializable(MENT_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EditWriteFragment> {

        @Override
        public EditWriteFragment build() {
            EditWriteFragment_ fragment_ = new EditWriteFragment_();
            // The Ment travels as a Serializable argument, so the fragment gets a copy that can be
            // restored when the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ ment(Ment ment) {
            args.putSerializable(MENT_ARG, ment);
            return this;
        }
    }
}
