/*
 * Concrete fragment that keeps the inflated content view, binds profileImage and progressContainer
 * once the view is created, and then calls loadViews. In onCreate it reads the photo and clazz
 * arguments and gets the event tracker and a new presenter. FragmentBuilder_ writes those
 * arguments under the matching keys. findViewById searches only inside the stored content view,
 * which is cleared in onDestroyView.
 */
package com.Lornetor.view.about.change;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Photo;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeClassProfileFragment_ extends ChangeClassProfileFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PHOTO_ARG = "photo";
    public final static String CLAZZ_ARG = "clazz";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers its listener with this fragment's notifier only while that notifier is
        // swapped in. Restoring the previous notifier keeps any outer registration separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // find nothing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_change_profile when the superclass returns no view. attachToRoot is
        // false because the framework adds the returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_change_profile, container, false);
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
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // Presenter_.getInstance_ creates a new presenter on every call, so each fragment instance
        // owns its own presenter and subscription container.
        presenter = ChangeClassProfilePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on every view creation, so loadViews runs again whenever the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangeClassProfileFragment_ .FragmentBuilder_ builder() {
        return new ChangeClassProfileFragment_ .FragmentBuilder_();
    }

    /**
     * Views are bound before loadViews runs, because showPhotos writes into profileImage.
     */
    public void onViewChanged(HasViews hasViews) {
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        profileImage = ((ImageView) hasViews.findViewById(R.id.profile_image));
        loadViews();
    }

    /**
     * A missing key leaves its field unchanged; with no arguments at all, photo and clazz stay
     * null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PHOTO_ARG)) {
                photo = ((Photo) args_.getSerializable(PHOTO_ARG));
            }
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangeClassProfileFragment_ .FragmentBuilder_ , ChangeClassProfileFragment>
    {


        @Override
        public ChangeClassProfileFragment build() {
            ChangeClassProfileFragment_ fragment_ = new ChangeClassProfileFragment_();
            // Putting the builder's args in as fragment arguments lets the framework restore them
            // when it recreates the fragment, and injectFragmentArguments_ reads them in each
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChangeClassProfileFragment_ .FragmentBuilder_ photo(Photo photo) {
            args.putSerializable(PHOTO_ARG, photo);
            return this;
        }

        public ChangeClassProfileFragment_ .FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }
    }
}
