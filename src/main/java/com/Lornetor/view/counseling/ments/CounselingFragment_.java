/*
 * Injects CounselingFragment at runtime and provides a builder that creates it with a class
 * argument. onCreate reads the clazz argument and creates the queue, the tracker and the
 * presenter. onCreateView keeps the root view, and onViewCreated notifies onViewChanged, which
 * binds the list and the write button and then calls loadViews. onActivityResult filters on
 * REQUEST_CODE and forwards matching results to onResult.
 */
package com.Lornetor.view.counseling.ments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CounselingFragment_
        extends CounselingFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public static final String CLAZZ_ARG = "clazz";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the notifier as the activity does, so this fragment registers with its own
        // notifier; here the notification comes from onViewCreated rather than setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored root view. Before onCreateView or after onDestroyView they
        // return null, so onViewChanged would bind null views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass's view when it provides one, otherwise inflates the counseling
        // layout without attaching it, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed_counseling, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass runs, so later lookups return null instead of reaching the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // A new CounselingPresenter_ is built on every onCreate, so a recreated fragment gets a
        // fresh presenter.
        presenter = CounselingPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CounselingFragment_.FragmentBuilder_ builder() {
        return new CounselingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The click listener is attached only when the button exists. loadViews runs last, so code
        // reached from it sees both fields already bound.
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        if (mWriteMent != null) {
            mWriteMent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CounselingFragment_.this.clickedWriteMent();
                }
            });
        }
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code go only to the superclass.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CounselingFragment> {

        @Override
        public CounselingFragment build() {
            // Builds the injecting subclass, so its onCreate reads the arguments that clazz put
            // into the bundle.
            CounselingFragment_ fragment_ = new CounselingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }
    }
}
