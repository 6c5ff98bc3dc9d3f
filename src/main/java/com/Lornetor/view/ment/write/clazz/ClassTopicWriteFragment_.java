/*
 * Subclass of ClassTopicWriteFragment that reads the clazz and topic arguments and fetches the
 * global queue, event tracker and presenter for the hosting activity. It also supplies the class
 * write layout and binds footer and content before loadViews. Setup happens inside onCreate ahead
 * of the parent's onCreate, and binding is triggered from onViewCreated through a per-instance
 * notifier. Topic creation results arrive in onActivityResult and are passed on to onResult. The
 * nested builder packs the two arguments into the bundle.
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

public final class ClassTopicWriteFragment_ extends ClassTopicWriteFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys written by the builder and read back in injectFragmentArguments_.
     */
    public static final String CLAZZ_ARG = "clazz";
    public static final String TOPIC_ARG = "topic";

    /**
     * Set only between onCreateView and onDestroyView; findViewById depends on it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of setup so the listener registration
        // in init_ is tied to it, then puts the old one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists yet or it was already destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the parent supplies no view; attachToRoot is
        // false because the framework attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_class_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops reaching a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments go in first, so clazz and topic are set before the parent's onCreate runs.
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ClassWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view is complete when loadViews is reached via onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // loadViews uses mContent and mFooter, so both are assigned before it is called.
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        mContent = ((WriteClassContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without a bundle, or when a key is absent, the field keeps its current value.
        if (args != null) {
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
        // moveToTopic starts topic creation with this code, so a new topic returns to onResult
        // through this branch.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClassTopicWriteFragment_.FragmentBuilder_, ClassTopicWriteFragment> {

        @Override
        public ClassTopicWriteFragment build() {
            // Builds this subclass so arguments are injected and views bound; the builder's bundle
            // becomes the fragment's arguments.
            ClassTopicWriteFragment_ fragment_ = new ClassTopicWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassTopicWriteFragment_.FragmentBuilder_ topic(Topic topic) {
            args.putSerializable(TOPIC_ARG, topic);
            return this;
        }

        public ClassTopicWriteFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

}
