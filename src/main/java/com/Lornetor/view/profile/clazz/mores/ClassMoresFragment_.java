/*
 * Concrete fragment that injects the arguments, tracker and presenter, inflates the layout and
 * binds the list. When the fragment is created, it registers with its own notifier and fills the
 * fields. After onViewCreated has set up pull-to-refresh, the notifier calls onViewChanged, which
 * binds the list and runs loadViews. Its builder packs the position and class into the arguments
 * bundle that the injection step reads back. Activity results with the shared request code are
 * routed to onResult.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassMoresFragment_ extends ClassMoresFragment
        implements HasViews, OnViewChangedListener {

    public static final String POSITION_ARG = "position";

    public static final String CLAZZ_ARG = "clazz";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ registers the listener, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // No view is found before onCreateView or after onDestroyView, because contentView_ is
        // null then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass call comes first, so the pull-to-refresh layout exists before
        // onViewChanged runs loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // The reference is dropped so the destroyed view tree is not kept alive.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ returns a new presenter, so each fragment instance gets its own presenter
        // and subscriptions.
        presenter = ClassMoresPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the field at its default: 0 for the position and null for the
        // class.
        if (args_ != null) {
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the superclass first; only the shared request code reaches
        // onResult.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Builds a ClassMoresFragment_ whose arguments hold the position and class under the keys that
     * injection reads.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClassMoresFragment> {

        public ClassMoresFragment build() {
            ClassMoresFragment_ fragment_ = new ClassMoresFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(ClassMoresFragment_.POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(ClassMoresFragment_.CLAZZ_ARG, clazz);
            return this;
        }
    }
}
