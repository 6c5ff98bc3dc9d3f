/*
 * Subclass built by FragmentBuilder_. onCreate reads the fragment arguments and creates the event
 * tracker and a fresh ClassTingsPresenter. onCreateView inflates fragment_tings, and onViewCreated
 * binds the list, search button and container before calling loadViews. Results for REQUEST_CODE
 * are routed to onResult, and FragmentBuilder_ packs clazz and position into the arguments.
 */
package com.Lornetor.view.ting.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassTingsFragment_ extends ClassTingsFragment implements HasViews, OnViewChangedListener {

    public static final String CLAZZ_ARG = "clazz";
    public static final String POSITION_ARG = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * <p>
     * Builder-creator for {@link ClassTingsFragment} fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is current while init_ registers it as a listener; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so view lookups outside that window
        // give null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses a view from the superclass if it returns one; otherwise inflates fragment_tings
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tings, container, false);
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
        // Only keys present in the arguments are copied; without them, clazz stays null and
        // position stays 0.
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ builds a new presenter on each call, so every fragment instance has its
        // own.
        presenter = ClassTingsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass installs pull-to-refresh first; only then are the views bound and
        // loadViews run.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchTingView = ((TextView) hasViews.findViewById(R.id.search_ting));
        tingContainer = ((LinearLayout) hasViews.findViewById(R.id.ting_container));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        // The click listener is attached only if the layout has a search_ting view.
        if (searchTingView != null) {
            searchTingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedSearchTing();
                }
            });
        }
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE is forwarded to onResult; other request codes are ignored here after
        // the superclass has seen them.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClassTingsFragment> {

        @Override
        public ClassTingsFragment build() {
            ClassTingsFragment_ fragment_ = new ClassTingsFragment_();
            // clazz is stored with putSerializable and read back with getSerializable in
            // injectFragmentArguments_.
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
