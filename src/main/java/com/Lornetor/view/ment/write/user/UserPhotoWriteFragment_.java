/*
 * Concrete subclass that carries out the AndroidAnnotations wiring for the photo write fragment:
 * it reads the user, albumId and photos arguments, fetches the presenter, tracker and queue
 * instances, inflates the layout and looks up the content and footer views. Injection runs in
 * onCreate before the superclass does, and view lookup runs after onViewCreated through the
 * notifier, which then calls loadViews so photos are attached only once the views exist. The
 * nested builder packs the three arguments into a bundle for a new instance.
 */
package com.Lornetor.view.ment.write.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPhotoWriteFragment_ extends com.Lornetor.view.ment.write.user.UserPhotoWriteFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; albumId and photos are
     * stored as plain strings, user as a Serializable.
     */
    public static final String ALBUM_ID_ARG = "albumId";
    public static final String PHOTOS_ARG = "photos";
    public static final String USER_ARG = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ registers this fragment, then the
        // previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View findViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView, which makes the lookups in
        // onViewChanged yield null then.
        return (contentView_ == null)? null: contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_user_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so no lookups run against a destroyed view tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity is available because onCreate follows attachment.
        presenter = UserWritePresenter_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        globalQueue = GlobalQueue_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so the view exists; this triggers onViewChanged and, through
        // it, loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mContent = ((com.Lornetor.view.ment.write.components.content.WriteUserContent) hasViews.findViewById(R.id.content));
        mFooter = ((com.Lornetor.view.ment.write.components.footer.WriteFooter) hasViews.findViewById(R.id.footer));
        // Both views are assigned before loadViews, which uses them and then calls
        // presenter.attachPhotos.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
            // Missing keys leave the fields null, and a null photos string then goes to
            // attachPhotos as is.
            if (args.containsKey(ALBUM_ID_ARG)) {
                albumId = args.getString(ALBUM_ID_ARG);
            }
            if (args.containsKey(PHOTOS_ARG)) {
                photos = args.getString(PHOTOS_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the request code that moveToPhoto starts the folder picker with is passed to
            // onResult.
            case  Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_.FragmentBuilder_, com.Lornetor.view.ment.write.user.UserPhotoWriteFragment>
    {
        @Override
        public com.Lornetor.view.ment.write.user.UserPhotoWriteFragment build() {
            // Returns the concrete subclass so the injection above takes place.
            com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_ fragment_ = new com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

        /**
         * albumId ends up as the "album" value in getWriteParams.
         */
        public com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_.FragmentBuilder_ albumId(String albumId) {
            args.putString(ALBUM_ID_ARG, albumId);
            return this;
        }

        public com.Lornetor.view.ment.write.user.UserPhotoWriteFragment_.FragmentBuilder_ photos(String photos) {
            args.putString(PHOTOS_ARG, photos);
            return this;
        }
    }
}
