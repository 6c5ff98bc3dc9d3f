/*
 * Extends ClassExternalWriteFragment to wire it up. It reads topic, clazz and outer from the
 * arguments, looks up the queue, presenter and tracker singletons, inflates the layout, and binds
 * the footer and content views before calling loadViews. init_ runs inside onCreate while this
 * fragment's notifier is the current one, so the listener registration goes to it. onViewCreated
 * then fires onViewChanged, which means loadViews runs only after the view exists and the
 * arguments are injected. FragmentBuilder_ packs the arguments under the same keys that are read
 * back.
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
import com.Lornetor.model.Outer;
import com.Lornetor.model.Topic;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.components.content.WriteClassContent;
import com.Lornetor.view.ment.write.components.footer.WriteFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassExternalWriteFragment_ extends ClassExternalWriteFragment
    implements HasViews, OnViewChangedListener
{
    public static final String CLAZZ_ARG = "clazz";
    public static final String OUTER_ARG = "outer";
    public static final String TOPIC_ARG = "topic";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers its listener, then restores
        // the previous notifier so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since lookups go through the
        // stored root view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout only when the superclass supplies no view. attachToRoot is
        // false because the fragment manager attaches the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_class_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById stops reaching into a destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        presenter = ClassWritePresenter_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassExternalWriteFragment_.FragmentBuilder_ builder() {
        return new ClassExternalWriteFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before loadViews runs, because loadViews uses both of them.
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        mContent = ((WriteClassContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing keys leave the fields as they were. loadViews calls outer.hasPhoto, so the outer
        // argument has to be supplied.
        if (args_ != null) {
            if (args_.containsKey("topic")) {
                topic = ((Topic) args_.getSerializable("topic"));
            }
            if (args_.containsKey("clazz")) {
                clazz = ((Clazz) args_.getSerializable("clazz"));
            }
            if (args_.containsKey("outer")) {
                outer = ((Outer) args_.getSerializable("outer"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for Constants.REQUEST_CODE are passed on to onResult, and all others are
        // ignored.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClassExternalWriteFragment>
    {
        @Override
        public ClassExternalWriteFragment build() {
            // The arguments are set before the fragment is returned, so injectFragmentArguments_
            // can read them in onCreate.
            ClassExternalWriteFragment_ fragment = new ClassExternalWriteFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public ClassExternalWriteFragment_.FragmentBuilder_ topic(Topic topic) {
            // The key constants match the ones checked in injectFragmentArguments_.
            args.putSerializable(TOPIC_ARG, topic);
            return this;
        }

        public ClassExternalWriteFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

        public ClassExternalWriteFragment_.FragmentBuilder_ outer(Outer outer) {
            args.putSerializable(OUTER_ARG, outer);
            return this;
        }
    }

}
