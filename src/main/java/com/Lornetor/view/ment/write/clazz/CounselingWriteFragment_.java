/*
 * Wires CounselingWriteFragment through the AndroidAnnotations API. onCreate runs init_, which
 * registers the fragment for view changes, reads the topic and clazz arguments and fetches the
 * tracker, queue and presenter singletons. onCreateView keeps the inflated root, and onViewCreated
 * notifies listeners, which leads to onViewChanged. That method binds mFooter and mContent and
 * only then calls loadViews. FragmentBuilder_ packs the topic and clazz into the argument bundle
 * for a new instance.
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

public final class CounselingWriteFragment_ extends CounselingWriteFragment
        implements HasViews, OnViewChangedListener {

    public static final String TOPIC_ARG = "topic";
    public static final String CLAZZ_ARG = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only while init_ runs and the parent's onCreate
        // proceeds, so the registration in init_ goes to it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Looks up views in the fragment's root, and returns null before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, parent, savedInstanceState);

        // Inflates the write layout only when the parent created no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_class_ment, parent, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root here makes later findViewById calls return null instead of searching a
        // destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        presenter = ClassWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews, so the lookups in onViewChanged go through
        // findViewById on contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        mContent = ((WriteClassContent) hasViews.findViewById(R.id.content));
        // loadViews relies on mFooter and mContent, so it runs only after both are assigned.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // An absent bundle or key leaves topic or clazz unchanged.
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
        // Only Constants.REQUEST_CODE is handed to onResult; other request codes get just the
        // parent's handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CounselingWriteFragment> {

        @Override
        public CounselingWriteFragment build() {
            CounselingWriteFragment_ fragment_ = new CounselingWriteFragment_();
            // The args bundle comes from the FragmentBuilder base and holds whatever topic and
            // clazz calls added.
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
