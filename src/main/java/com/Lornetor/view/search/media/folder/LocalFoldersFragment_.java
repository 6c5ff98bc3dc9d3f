/*
 * Fragment subclass that reads the picker's arguments, supplies its presenter and event tracker,
 * keeps the inflated content view and binds the list once the view exists. onCreate registers this
 * fragment on its own notifier and runs the injection before the parent's onCreate. onViewCreated
 * later fires the notifier, whose onViewChanged looks up the list and calls loadViews. A nested
 * builder collects arguments into a bundle and attaches it to a new instance.
 */
package com.Lornetor.view.search.media.folder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.io.Serializable;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalFoldersFragment_
    extends LocalFoldersFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ALBUM_ID_ARG = "albumId";
    public final static String MODEL_ARG = "model";
    public final static String AVAILABLE_SIZE_ARG = "availableSize";
    public final static String SHOW_TYPE_ARG = "showType";
    public final static String IS_MULTIPLE_ARG = "isMultiple";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the registration in init_ and restores the
        // previous one afterwards, so other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups succeed only
        // while the content view exists.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it supplies one, and otherwise inflates the list layout
        // without attaching it, since the fragment manager adds the returned view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released and makes findViewById
        // return null until a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity is used as the context here; this runs in onCreate, after the fragment is
        // attached to its activity.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = LocalFoldersPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's handling so that onViewChanged finds the list in the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalFoldersFragment_.FragmentBuilder_ builder() {
        return new LocalFoldersFragment_.FragmentBuilder_();
    }

    @Override

    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    /**
     * Only keys present in the arguments overwrite fields; with no arguments bundle, every field
     * keeps its default.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ALBUM_ID_ARG)) {
                albumId = args_.getString(ALBUM_ID_ARG);
            }
            if (args_.containsKey(MODEL_ARG)) {
                model = args_.getSerializable(MODEL_ARG);
            }
            if (args_.containsKey(AVAILABLE_SIZE_ARG)) {
                availableSize = args_.getInt(AVAILABLE_SIZE_ARG);
            }
            if (args_.containsKey(SHOW_TYPE_ARG)) {
                showType = ((FixedWriteActivity.ShowType) args_.getSerializable(SHOW_TYPE_ARG));
            }
            if (args_.containsKey(IS_MULTIPLE_ARG)) {
                isMultiple = args_.getBoolean(IS_MULTIPLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LocalFoldersFragment_.FragmentBuilder_, LocalFoldersFragment>
    {


        @Override
        public LocalFoldersFragment build() {
            // The arguments are set before the fragment is returned, so they are in place when
            // onCreate injects them.
            LocalFoldersFragment_ fragment_ = new LocalFoldersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LocalFoldersFragment_.FragmentBuilder_ albumId(String albumId) {
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public LocalFoldersFragment_.FragmentBuilder_ model(Serializable model) {
            args.putSerializable(MODEL_ARG, model);
            return this;
        }

        public LocalFoldersFragment_.FragmentBuilder_ availableSize(int availableSize) {
            args.putInt(AVAILABLE_SIZE_ARG, availableSize);
            return this;
        }

        public LocalFoldersFragment_.FragmentBuilder_ showType(FixedWriteActivity.ShowType showType) {
            args.putSerializable(SHOW_TYPE_ARG, showType);
            return this;
        }

        public LocalFoldersFragment_.FragmentBuilder_ isMultiple(boolean isMultiple) {
            args.putBoolean(IS_MULTIPLE_ARG, isMultiple);
            return this;
        }

    }

}
