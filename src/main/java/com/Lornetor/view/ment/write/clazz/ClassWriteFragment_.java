/*
 * Concrete fragment that supplies ClassWriteFragment's fields: in onCreate it reads the class and
 * topic from the arguments Bundle and creates the tracker, the queue and a presenter. onCreateView
 * keeps the inflated root so findViewById can resolve views. onViewCreated then fires the
 * view-changed notifier, whose onViewChanged assigns the footer and content views and calls
 * loadViews. FragmentBuilder_ creates the fragment with its arguments.
 */
package com.Lornetor.view.ment.write.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Topic;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.components.content.WriteClassContent;
import com.Lornetor.view.ment.write.components.footer.WriteFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassWriteFragment_
        extends ClassWriteFragment
        implements HasViews, OnViewChangedListener {

    public static final String CLAZZ_ARG = "clazz";
    public static final String TOPIC_ARG = "topic";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, then restores the
        // previous one so other components keep theirs.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The class layout is inflated only when the parent created no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_class_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        this.globalQueue = GlobalQueue_.getInstance_(getActivity());
        // getInstance_ builds a fresh presenter, so each fragment creation gets its own.
        this.presenter = ClassWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        mContent = ((WriteClassContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves the field as it is, which is null for a new fragment.
            if (args.containsKey(TOPIC_ARG)) {
                topic = ((Topic) args.getSerializable(TOPIC_ARG));
            }
            if (args.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only REQUEST_CODE results reach onResult; other codes get just the base handling.
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the class and the optional topic as Serializable arguments under CLAZZ_ARG and
     * TOPIC_ARG, and build attaches them to a new ClassWriteFragment_.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClassWriteFragment> {

        @Override
        public ClassWriteFragment build() {
            ClassWriteFragment_ fragment_ = new ClassWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ topic(Topic topic) {
            args.putSerializable(TOPIC_ARG, topic);
            return this;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }
    }
}
