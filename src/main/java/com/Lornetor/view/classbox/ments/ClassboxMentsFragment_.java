/*
 * Concrete fragment that fills in the annotated members of ClassboxMentsFragment. It injects
 * fragment arguments and beans in onCreate. After the view is created, it binds the list and the
 * write button and then calls loadViews. FragmentBuilder_ writes clazz and classbox into the
 * arguments Bundle under the same keys that injectFragmentArguments_ later reads, which is how the
 * hosting activity's values reach this screen.
 */
package com.Lornetor.view.classbox.ments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Classbox;
import com.Lornetor.model.Clazz;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassboxMentsFragment_ extends ClassboxMentsFragment implements HasViews, OnViewChangedListener {

    public static final String CLAZZ_ARG = "clazz";
    public static final String CLASSBOX_ARG = "classbox";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ClassboxMentsFragment_.FragmentBuilder_ builder() {
        return new ClassboxMentsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only while init_ registers the listener. The
        // previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, and after onDestroyView, there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it supplies one. Otherwise R.layout.fragment_feed is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The reference is dropped before super.onDestroyView so that lookups no longer reach the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the beans and before super.onCreate, so clazz and classbox
        // are set well before loadViews runs.
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        // getInstance_ builds a new presenter on every call, so each fragment instance gets its
        // own presenter.
        presenter = ClassboxMentsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only once the view exists. onViewChanged then finds R.id.list and
        // R.id.write_ment and runs loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        loadViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClassboxMentsFragment_.FragmentBuilder_, ClassboxMentsFragment> {

        @Override
        public ClassboxMentsFragment build() {
            ClassboxMentsFragment_ fragment_ = new ClassboxMentsFragment_();
            // The accumulated arguments Bundle becomes the fragment's arguments, which survive
            // fragment recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassboxMentsFragment_.FragmentBuilder_ classbox(Classbox classbox) {
            args.putSerializable(CLASSBOX_ARG, classbox);
            return this;
        }

        public ClassboxMentsFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key, or a null Bundle, leaves the field unchanged instead of setting it to
            // null.
            if (args_.containsKey(CLASSBOX_ARG)) {
                classbox = ((Classbox) args_.getSerializable(CLASSBOX_ARG));
            }
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.REQUEST_CODE is forwarded to onResult. Every other request code is
        // handled only by super.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

}
