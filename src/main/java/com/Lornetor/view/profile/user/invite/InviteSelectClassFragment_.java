/*
 * Subclass that wires InviteSelectClassFragment at runtime. In onCreate it reads the target
 * argument and gets the event tracker and presenter. Once the view exists it binds the list and
 * runs loadViews. onCreate makes this instance's notifier current only while init_ registers the
 * fragment on it, then restores the previous notifier. onViewCreated fires that notifier, so
 * onViewChanged runs after onCreateView. Create instances through builder().target(...).build().
 */
package com.Lornetor.view.profile.user.invite;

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

public final class InviteSelectClassFragment_
    extends InviteSelectClassFragment
    implements HasViews, OnViewChangedListener
{

    public final static String TARGET_ARG = "target";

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
        // Before onCreateView and after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_list when the superclass supplies no view.
        if (contentView_ == null) {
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
        // getInstance_ builds a new presenter on each call, so each fragment instance has its own.
        presenter = InviteSelectClassPresenter_.getInstance_(getActivity());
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
        // The list must be bound before loadViews, which sets its adapter.
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // With no "target" key the field keeps whatever value it had, which is null for a
            // fresh fragment.
            if (args_.containsKey(TARGET_ARG)) {
                target = ((Target) args_.getSerializable(TARGET_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InviteSelectClassFragment_.FragmentBuilder_, InviteSelectClassFragment>
    {

        @Override
        public InviteSelectClassFragment build() {
            InviteSelectClassFragment_ fragment_ = new InviteSelectClassFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InviteSelectClassFragment_.FragmentBuilder_ target(Target target) {
            // Stored under the same key that injectFragmentArguments_ reads back in onCreate.
            args.putSerializable(TARGET_ARG, target);
            return this;
        }
    }

}
