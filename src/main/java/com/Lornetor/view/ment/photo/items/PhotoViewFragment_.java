/*
 * Adds view lookup, argument reading and presenter creation to PhotoViewFragment. onCreate
 * attaches this fragment to its own view-change notifier, reads the photoMent argument and builds
 * a presenter for the hosting activity. onCreateView falls back to inflating fragment_photo_view.
 * onViewCreated fires the notifier, and onViewChanged then finds photoView and calls loadViews.
 * FragmentBuilder_ builds instances with photoMent stored in the arguments.
 */
package com.Lornetor.view.ment.photo.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.view.ment.photo.items.content.SinglePhotoView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoViewFragment_
    extends PhotoViewFragment
    implements HasViews, OnViewChangedListener
{

    public static final String PHOTO_MENT_ARG = "photoMent";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener inside init_ attaches
        // to this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since there is no content view
        // to search then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_photo_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that later findViewById calls return null instead of searching a
        // destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Every onCreate creates a new presenter bound to the current activity.
        presenter = PhotoViewPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what triggers onViewChanged, and through it loadViews, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view with id photo must be a SinglePhotoView, or this cast throws
        // ClassCastException.
        photoView = ((SinglePhotoView) hasViews.findViewById(R.id.photo));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If there are no arguments or no photoMent key, the field keeps its current value.
        if (args!= null) {
            if (args.containsKey("photoMent")) {
                photoMent = ((PhotoMent) args.getSerializable("photoMent"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PhotoViewFragment>
    {


        @Override
        public PhotoViewFragment build() {
            PhotoViewFragment_ fragment_ = new PhotoViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ photoMent(PhotoMent photoMent) {
            // Stored under the same key that PHOTO_MENT_ARG names and that
            // injectFragmentArguments_ reads back.
            args.putSerializable("photoMent", photoMent);
            return this;
        }

    }

}
