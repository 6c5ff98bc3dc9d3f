/*
 * Subclass that fills in the fragment's annotated fields and drives its setup. In onCreate it
 * reads the arguments from the bundle and obtains the presenter and tracker. Once the view exists,
 * onViewCreated triggers onViewChanged, which binds the grid and footer and only then calls
 * loadViews. The nested builder writes arguments under the same keys that injectFragmentArguments_
 * reads, so the two must stay in step.
 */
package com.Lornetor.view.search.media.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.io.Serializable;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalGalleryFragment_ extends LocalGalleryFragment
        implements HasViews, OnViewChangedListener {

    public static final String AVAILABLE_SIZE_ARG = "availableSize";
    public static final String MODEL_ARG = "model";
    public static final String FOLDER_ARG = "folder";
    /**
     * The key is "isMultiple" although the field is multiple; the builder's isMultiple method and
     * the injection both go through this constant.
     */
    public static final String IS_MULTIPLE_ARG = "isMultiple";
    public static final String ALBUM_ID_ARG = "albumId";
    public static final String SHOW_TYPE_ARG = "showType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed during setup so that registerOnViewChangedListener
        // in initDependencies attaches to it, and the previous notifier is restored afterwards so
        // outer setups are undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are set before super.onCreate, so the arguments and presenter already exist
        // when the base class's creation code runs.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so lookups return
        // null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class supplies no view, the gallery layout is inflated here without
            // attaching it to the container, leaving that to the framework.
            contentView_ = inflater.inflate(R.layout.fragment_local_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes findViewById report null and releases the old view
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ builds a new presenter each time, so each created fragment gets its own
        // selection and quota.
        presenter = LocalGalleryPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier only after the view exists lets onViewChanged find the grid and
        // footer.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before loadViews because it uses them straight away.
        uploadButton = ((LocalGalleryFooter) hasViews.findViewById(R.id.upload_button));
        gallery = ((GridView) hasViews.findViewById(R.id.gallery));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys absent from the bundle leave their fields at Java defaults: false for multiple,
        // null for the objects, and 0 for availableSize, which makes canSelectMore false from the
        // start.
        if (args_ != null) {
            if (args_.containsKey(AVAILABLE_SIZE_ARG)) {
                availableSize = args_.getInt(AVAILABLE_SIZE_ARG);
            }
            if (args_.containsKey(IS_MULTIPLE_ARG)) {
                multiple = args_.getBoolean(IS_MULTIPLE_ARG);
            }
            if (args_.containsKey(SHOW_TYPE_ARG)) {
                showType = ((FixedWriteActivity.ShowType) args_.getSerializable(SHOW_TYPE_ARG));
            }
            if (args_.containsKey(MODEL_ARG)) {
                model = args_.getSerializable(MODEL_ARG);
            }
            if (args_.containsKey(ALBUM_ID_ARG)) {
                albumId = args_.getString(ALBUM_ID_ARG);
            }
            if (args_.containsKey(FOLDER_ARG)) {
                folder = ((Folder) args_.getSerializable(FOLDER_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LocalGalleryFragment> {

        @Override
        public LocalGalleryFragment build() {
            LocalGalleryFragment_ fragment_ = new LocalGalleryFragment_();
            // The fragment receives the builder's accumulated bundle, so every setter called
            // before build is visible to injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ availableSize(int availableSize) {
            args.putInt(AVAILABLE_SIZE_ARG, availableSize);
            return this;
        }

        public FragmentBuilder_ isMultiple(boolean multiple) {
            args.putBoolean(IS_MULTIPLE_ARG, multiple);
            return this;
        }

        public FragmentBuilder_ showType(FixedWriteActivity.ShowType showType) {
            args.putSerializable(SHOW_TYPE_ARG, showType);
            return this;
        }

        public FragmentBuilder_ model(Serializable model) {
            args.putSerializable(MODEL_ARG, model);
            return this;
        }

        public FragmentBuilder_ albumId(String albumId) {
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public FragmentBuilder_ folder(Folder folder) {
            args.putSerializable(FOLDER_ARG, folder);
            return this;
        }
    }
}
