/*
 * Concrete fragment that reads the position and clazz arguments and looks up the event tracker and
 * presenter beans in onCreate. It keeps the inflated root so view lookups work, and after
 * onViewCreated it binds the list view and runs loadViews. FragmentBuilder_ packs the arguments
 * into the bundle that onCreate later reads back.
 */
package com.Lornetor.view.profile.clazz.folders;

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

public final class ClassFoldersFragment_ extends ClassFoldersFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_.
     */
    public final static String POSITION_ARG = "position";
    public final static String CLAZZ_ARG = "clazz";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is the current one, so the listener
        // registration goes to it; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no root before onCreateView or after onDestroyView, so lookups return null
        // then.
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
    public void onDestroyView() {
        // Drops the root so that findViewById does not reach views of a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ClassFoldersPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has finished, so onViewChanged and loadViews see a fully
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or missing key leaves position at 0 and clazz at null, and refresh or
        // putModel can still set the class later.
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
        // Only REQUEST_CODE results reach onResult; any other result goes only to the superclass.
        switch (requestCode) {
            case  Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClassFoldersFragment>
    {


        @Override
        public ClassFoldersFragment build() {
            ClassFoldersFragment_ fragment_ = new ClassFoldersFragment_();
            // The arguments collected by the builder become the fragment's arguments and are read
            // back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

}
