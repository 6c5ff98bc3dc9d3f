/*
 * Concrete form of ClassAboutFragment that does the wiring its annotations ask for: it copies the
 * "clazz" and "position" arguments into fields, fetches the event tracker and presenter instances,
 * inflates fragment_class_about, looks up the footer and list by id and then calls loadViews. The
 * order is onCreate, where init_ registers this fragment for view changes, then onCreateView,
 * which keeps the root in contentView_, then onViewCreated, which fires onViewChanged. Results for
 * Constants.REQUEST_CODE are handed to onResult, and FragmentBuilder_ creates instances with their
 * arguments set.
 */
package com.Lornetor.view.about.clazz;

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
import com.Lornetor.view.about.clazz.footer.ClassAboutFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassAboutFragment_ extends ClassAboutFragment implements HasViews, OnViewChangedListener {

    public static final String CLAZZ_ARG = "clazz";
    public static final String POSITION_ARG = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * init_ runs while this fragment's own notifier is installed, so the listener registration
     * lands on onViewChangedNotifier_; the previous notifier is put back afterwards.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when no content view is held.
     */
    @Override public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Falls back to inflating the layout, without attaching it, when the parent chain supplies
        // no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_class_about, container, false);
        }
        return contentView_;
    }

    @Override public void onDestroyView() {
        // Dropped so lookups after the view is gone return null rather than stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ClassAboutPresenter_.getInstance_(getActivity());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Also reached from onConfigurationChanged, so each new layout gets fresh footer and list
     * references before loadViews runs.
     */
    @Override public void onViewChanged(HasViews hasViews) {
        footer = ((ClassAboutFooter) hasViews.findViewById(R.id.footer_view));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves clazz null and position 0.
        if (args_!= null) {
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to super.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClassAboutFragment> {


        @Override public ClassAboutFragment build() {
            ClassAboutFragment_ fragment_ = new ClassAboutFragment_();
            // The fragment receives the bundle the clazz and position setters filled.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }
    }
}
