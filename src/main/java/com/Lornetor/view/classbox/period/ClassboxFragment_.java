/*
 * Subclass of ClassboxFragment that performs its injections and view binding. onCreate registers
 * the fragment on a private notifier and fills clazz from arguments, plus the event tracker and
 * presenter. onCreateView keeps the root view so findViewById can search it, and onViewCreated
 * fires the notifier. onViewChanged then binds the list and message container and calls loadViews.
 * FragmentBuilder_ puts a Clazz into the arguments under the same key that injection reads.
 */
package com.Lornetor.view.classbox.period;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassboxFragment_
    extends ClassboxFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CLAZZ_ARG = "clazz";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the parent class supplies no view, fragment_classbox is inflated without
            // attaching it to the container, which the fragment manager does itself.
            contentView_ = inflater.inflate(R.layout.fragment_classbox, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root view here makes findViewById return null until the view is created
        // again.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Arguments are injected before the beans are created, and all of this precedes the view
        // binding in onViewChanged.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ClassboxPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassboxFragment_.FragmentBuilder_ builder() {
        return new ClassboxFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        defaultMessageContainer = ((LinearLayout) hasViews.findViewById(R.id.default_message_container));
        list = ((ListView) hasViews.findViewById(R.id.list));
        // Fields are bound before loadViews so it can use the list and container; this runs each
        // time a view is created.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE is routed to onResult; other codes reach only the super call.
        switch (requestCode) {
            case  Constants.REQUEST_CODE :
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClassboxFragment_.FragmentBuilder_, ClassboxFragment>
    {


        @Override
        public ClassboxFragment build() {
            ClassboxFragment_ fragment_ = new ClassboxFragment_();
            // The arguments collected by the builder become the fragment's arguments, read back by
            // injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassboxFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            // Stored as Serializable under CLAZZ_ARG, so Clazz must be serializable for the
            // argument to survive.
            args.putSerializable(ClassboxFragment_.CLAZZ_ARG, clazz);
            return this;
        }

    }

}
