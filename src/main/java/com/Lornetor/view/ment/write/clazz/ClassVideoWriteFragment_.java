/*
 * Subclass of ClassVideoWriteFragment that fills clazz, topic, albumId and video from the argument
 * bundle. It fetches the global queue, presenter and event tracker for the hosting activity,
 * provides the class write layout, and binds content and footer before loadViews runs. Argument
 * injection happens inside onCreate before the parent's onCreate, and view binding follows
 * onViewCreated through a per-instance notifier. Because loadViews reads video, building through
 * the nested builder without video() leaves that field null when views load. Picker results arrive
 * in onActivityResult and reach onResult only under Constants.REQUEST_CODE.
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
import com.Lornetor.model.Video;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.components.content.WriteClassContent;
import com.Lornetor.view.ment.write.components.footer.WriteFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassVideoWriteFragment_ extends ClassVideoWriteFragment implements HasViews, OnViewChangedListener {

    /**
     * ALBUM_ID_ARG and VIDEO_ARG fill fields declared in ClassVideoWriteFragment, while the clazz
     * and topic keys fill inherited fields.
     */
    public static final String ALBUM_ID_ARG = "albumId";
    public static final String CLAZZ_ARG = "clazz";
    public static final String TOPIC_ARG = "topic";
    public static final String VIDEO_ARG = "video";

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View contentView_;

    /**
     * Collects this fragment during onCreate and calls it back from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is pointed at this instance for the duration of setup and
        // restored after, so the registration in init_ is tied to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of the parent's onCreate, so injected fields are ready there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null when no view exists yet or after it was destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the class write layout only when the parent returns no view; attachToRoot is
        // false since the framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_class_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so no lookup reaches the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment on the notifier installed by onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        presenter = ClassWritePresenter_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After super, so the hierarchy is complete before onViewChanged and loadViews run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are assigned before loadViews, which calls into each.
        mContent = ((WriteClassContent) hasViews.findViewById(R.id.content));
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        loadViews();
    }

    private void injectFragmentArguments_() {
        // A missing bundle or key leaves the corresponding field unchanged rather than
        // null-assigned.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args.getSerializable(CLAZZ_ARG));
            }
            if (args.containsKey(TOPIC_ARG)) {
                topic = ((Topic) args.getSerializable(TOPIC_ARG));
            }
            if (args.containsKey(ALBUM_ID_ARG)) {
                albumId = args.getString(ALBUM_ID_ARG);
            }
            if (args.containsKey(VIDEO_ARG)) {
                // loadViews dereferences this value, so callers must pass it through the builder.
                video = ((Video) args.getSerializable(VIDEO_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than Constants.REQUEST_CODE get only the base handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Fluent builder whose setters each add one key to the inherited bundle and return the builder
     * for chaining, for example builder().clazz(c).video(v).build().
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<ClassVideoWriteFragment_.FragmentBuilder_, ClassVideoWriteFragment> {

        @Override
        public ClassVideoWriteFragment build() {
            // Instantiates the subclass so injection and view binding take place, then attaches
            // the collected bundle as the fragment's arguments.
            ClassVideoWriteFragment_ fragment_ = new ClassVideoWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassVideoWriteFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

        public ClassVideoWriteFragment_.FragmentBuilder_ topic(Topic topic) {
            args.putSerializable(TOPIC_ARG, topic);
            return this;
        }

        public ClassVideoWriteFragment_.FragmentBuilder_ albumId(String albumId) {
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public ClassVideoWriteFragment_.FragmentBuilder_ video(Video video) {
            args.putSerializable(VIDEO_ARG, video);
            return this;
        }

    }

}
