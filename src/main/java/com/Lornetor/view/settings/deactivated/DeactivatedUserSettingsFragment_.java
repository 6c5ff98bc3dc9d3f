/*
 * Runs the deactivated-user settings fragment. It injects the user argument and the event tracker,
 * inflates fragment_list when the superclass supplies no view, and binds the list before calling
 * loadViews. onCreate makes its notifier current while init_ registers it. onViewCreated notifies
 * only after the base onViewCreated has set up pull-to-refresh. FragmentBuilder_ creates instances
 * with the user stored as a serializable argument.
 */
package com.Lornetor.view.settings.deactivated;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeactivatedUserSettingsFragment_
    extends DeactivatedUserSettingsFragment
    implements HasViews, OnViewChangedListener
{

    public final static String USER_ARG = "user";

    /**
     * Holds the root view only between onCreateView and onDestroyView; outside that span
     * findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; fragment_list is inflated only when it returns null,
        // with attachToRoot false because the framework attaches the result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after the super call, so onViewChanged binds mListView and runs loadViews once the
        // pull-to-refresh wrapper is in place.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    /**
     * With no arguments or no "user" key, user stays null; the key matches USER_ARG and the
     * builder's user method.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("user")) {
                user = ((User) args_.getSerializable("user"));
            }
        }
    }

    /**
     * super is called first, then only REQUEST_CODE results are routed to onResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DeactivatedUserSettingsFragment>
    {


        @Override
        public DeactivatedUserSettingsFragment build() {
            // The builder's bundle becomes the fragment's arguments, so a value set through user
            // is read back by injectFragmentArguments_ during onCreate.
            DeactivatedUserSettingsFragment_ fragment_ = new DeactivatedUserSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }

    }

}
