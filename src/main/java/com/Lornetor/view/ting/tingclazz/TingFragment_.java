/*
 * Wires a TingFragment to its layout, arguments and collaborators through the AndroidAnnotations
 * view-change notifier. During onCreate it reads the target and tab position from the arguments
 * and obtains the queue, event tracker and presenter. Once the view exists, onViewChanged looks up
 * the floating write button and the list, hooks the click, and calls loadViews. findViewById
 * searches only the view returned from onCreateView. A nested builder packs the same two arguments
 * into a Bundle and creates the fragment.
 */
package com.Lornetor.view.ting.tingclazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Target;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TingFragment_ extends TingFragment implements HasViews, OnViewChangedListener {
    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them back.
     */
    public static final String TARGET_ARG = "target";
    public static final String POSITION_ARG = "position";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs so the listener registration
        // inside it lands here, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView has run and again after onDestroyView, so callers must tolerate
        // a null result.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the class layout only when the parent supplies no view of its own; attachToRoot
        // is false because the fragment attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_class_ting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before the parent's teardown makes later findViewById calls
        // return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each collaborator gets the hosting activity as context; TingPresenter_.getInstance_
        // creates a new presenter on every call.
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = TingPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        // If the button is absent from the layout, no click handler is attached.
        if (mWriteMent!= null) {
            mWriteMent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TingFragment_.this.clickedWriteMent();
                }
            });

        }
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or missing keys leave target and tabPosition at their current values.
        if (args!= null) {
            if (args.containsKey(TARGET_ARG)) {
                target = ((Target) args.getSerializable(TARGET_ARG));
            }
            if (args.containsKey(POSITION_ARG)) {
                tabPosition = args.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Only results for Constants.REQUEST_CODE are forwarded to onResult; every other code
            // stops after the parent sees it.
            case Constants.REQUEST_CODE:
                onResult((resultCode), data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TingFragment>
    {


        @Override
        public TingFragment build() {
            // The builder's Bundle becomes the fragment's arguments, so values set earlier reach
            // injectFragmentArguments_ in onCreate; builder().target(t).position(2).build() yields
            // a fragment whose tabPosition becomes 2.
            TingFragment_ fragment_ = new TingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ target(Target target) {
            args.putSerializable(TARGET_ARG, target);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

    }

}
