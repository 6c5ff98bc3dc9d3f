/*
 * Subclass of WriteTingRequestFragment that supplies its arguments, collaborators and view
 * bindings. onCreate reads homeClazz and targetClazz from the arguments and obtains the event
 * tracker and the presenter. onCreateView keeps the root view. onViewCreated triggers
 * onViewChanged, which looks up all seven view fields and then calls loadViews. FragmentBuilder_
 * writes arguments under the keys that injectFragmentArguments_ reads back.
 */
package com.Lornetor.view.ting.search.write;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteTingRequestFragment_
    extends WriteTingRequestFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout; set in onCreateView and cleared in onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String TARGET_CLAZZ_ARG = "targetClazz";
    public static final String HOME_CLAZZ_ARG = "homeClazz";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ goes to it, and restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_request_ting when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_request_ting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so lookups cannot return views of the destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = WriteTingRequestPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred to this point so all view fields are assigned before loadViews uses them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WriteTingRequestFragment_.FragmentBuilder_ builder() {
        return new WriteTingRequestFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toTitle = ((TextView) hasViews.findViewById(R.id.to_title));
        fromTitle = ((TextView) hasViews.findViewById(R.id.from_title));
        fromSubTitle = ((TextView) hasViews.findViewById(R.id.from_sub_title));
        toProfile = ((RoundedImageView) hasViews.findViewById(R.id.to_profile));
        fromProfile = ((RoundedImageView) hasViews.findViewById(R.id.from_profile));
        toSubTitle = ((TextView) hasViews.findViewById(R.id.to_sub_title));
        editContent = ((EditText) hasViews.findViewById(R.id.edit_content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing bundle or key leaves homeClazz or targetClazz unset.
            if (args_.containsKey(HOME_CLAZZ_ARG)) {
                homeClazz = ((Clazz) args_.getSerializable(HOME_CLAZZ_ARG));
            }
            if (args_.containsKey(TARGET_CLAZZ_ARG)) {
                targetClazz = ((Clazz) args_.getSerializable(TARGET_CLAZZ_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WriteTingRequestFragment_.FragmentBuilder_, WriteTingRequestFragment>
    {


        @Override
        public WriteTingRequestFragment build() {
            WriteTingRequestFragment_ fragment_ = new WriteTingRequestFragment_();
            // Arguments go on the new instance before it is ever added, which setArguments
            // requires.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key matches injectFragmentArguments_, so a value set here becomes homeClazz in
         * onCreate.
         */
        public WriteTingRequestFragment_.FragmentBuilder_ homeClazz(Clazz homeClazz) {
            args.putSerializable(HOME_CLAZZ_ARG, homeClazz);
            return this;
        }

        public WriteTingRequestFragment_.FragmentBuilder_ targetClazz(Clazz targetClazz) {
            args.putSerializable(TARGET_CLAZZ_ARG, targetClazz);
            return this;
        }

    }

}
