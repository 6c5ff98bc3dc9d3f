/*
 * Supplies the gallery fragment's dependencies, arguments and views before its own logic runs.
 * builder() packs a User and a Folder into the argument Bundle, and onCreate reads them back and
 * fetches the tracker and presenter singletons. onCreateView keeps the root view so findViewById
 * can search it. onViewCreated then fires the notifier, which binds the grid, the footer and the
 * upload button and calls loadViews. Activity results for Constants.REQUEST_CODE go on to
 * onResult.
 */
package com.Lornetor.view.gallery.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.model.Folder;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.gallery.clazz.ClassGalleryFooter;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserGalleryFragment_
    extends UserGalleryFragment
    implements HasViews, OnViewChangedListener
{

    public final static String USER_ARG = "user";
    public final static String FOLDER_ARG = "folder";
    /**
     * Only listeners registered while this is the current notifier (during init_ and
     * super.onCreate) are told when the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the fragment's view tree, set in onCreateView and cleared in onDestroyView;
     * findViewById searches only this tree.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so registrations made during init_ and
        // super.onCreate land on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments, the tracker and the presenter are already
        // set when the base class's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no tree, so every lookup returns
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins; the gallery layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups after the view is gone return null and this field no
        // longer holds the old tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier installed in onCreate, so onViewChanged runs once
        // onViewCreated fires it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = UserGalleryPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so onViewChanged searches the finished tree held in
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only the upload button is
        // null-checked before use.
        gallery = ((GridView) hasViews.findViewById(R.id.gallery));
        loadingFooter = ((ClassGalleryFooter) hasViews.findViewById(R.id.loading_footer));
        mUpload = ((FloatingActionButton) hasViews.findViewById(R.id.upload));
        if (mUpload!= null) {
            mUpload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserGalleryFragment_.this.clickedUpload();
                }

            }
            );
        }
        // Runs after the three view fields are assigned, so loadViews can use them.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, user and folder keep what they held, which is null for a fresh
        // instance.
        if (args != null) {
            // These keys match USER_ARG and FOLDER_ARG. A missing key leaves the field untouched.
            if (args.containsKey("user")) {
                user = ((User) args.getSerializable("user"));
            }
            if (args.containsKey("folder")) {
                folder = ((Folder) args.getSerializable("folder"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super still sees every result; only Constants.REQUEST_CODE is forwarded to onResult.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserGalleryFragment>
    {


        @Override
        public UserGalleryFragment build() {
            // Builds the subclass rather than UserGalleryFragment, so onCreate performs the
            // injection above.
            UserGalleryFragment_ fragment_ = new UserGalleryFragment_();
            // args holds only what user() and folder() put in; a key never set stays absent and
            // its field is not assigned.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ user(User user) {
            // The key must match the one injectFragmentArguments_ reads; user() and folder() can
            // be chained in either order before build().
            args.putSerializable("user", user);
            return this;
        }

        public FragmentBuilder_ folder(Folder folder) {
            args.putSerializable("folder", folder);
            return this;
        }

    }

}
