/*
 * Backs the profile-entry screen of sign-up by wiring fields, arguments and helpers onto
 * ProfileFragment. During onCreate it makes its own notifier current, registers itself as
 * listener, reads password and user from the arguments bundle, and obtains the event tracker and a
 * fresh presenter. Once the view is created the notifier calls onViewChanged, which binds the name
 * field and header, attaches a text listener and calls loadViews. FragmentBuilder_ packs password
 * and user into the arguments that injectFragmentArguments_ later reads back. Activity results are
 * routed by request code.
 */
package com.Lornetor.view.start.signup.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.start.signup.profile.header.ProfileHeader;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment
        implements HasViews, OnViewChangedListener
{

    public static final String PASSWORD_ARG = "password";
    public static final String USER_ARG = "user";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only around init_ and super.onCreate, so the
        // listener registration in init_ attaches to it; the previous notifier is restored
        // afterward so outer listeners are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the stored root view, so before onCreateView or after onDestroyView every
     * lookup returns null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is kept; otherwise the layout is inflated without
        // attaching to container, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_input_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // init_ runs before super.onCreate, so arguments, tracker and presenter are set before
        // ProfileFragment's own onCreate code runs; getInstance_ creates a new presenter each
        // time.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ProfilePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass handles the view first, then onViewChanged runs with this fragment as the
        // view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileFragment_.FragmentBuilder_ builder() {
        return new ProfileFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks one of these ids the field becomes null; the text listener below is
        // only added when the name view exists.
        nameField = (MaterialEditText) hasViews.findViewById(R.id.name);
        profileHeader = (ProfileHeader) hasViews.findViewById(R.id.profile_header);
        View view_name = hasViews.findViewById(R.id.name);
        if (view_name != null) {
            ((TextView) view_name).addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change, typed or set in code, calls onNameTextChanged; the before
                    // and after hooks do nothing.
                    ProfileFragment_.this.onNameTextChanged();
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Runs after both fields are bound, so loadViews can use nameField and profileHeader.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(PASSWORD_ARG)) {
                // A key missing from the bundle leaves the field as it was rather than setting it
                // to null.
                password = args.getString(PASSWORD_ARG);
            }
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees every result first; request codes other than these two are ignored
        // here.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode);
                break;
            case Constants.REQUEST_TAKE_PHOTO_CODE:
                onResultTakePhoto(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ProfileFragment_.FragmentBuilder_, ProfileFragment> {


        @Override
        public ProfileFragment build() {
            // The builder always produces ProfileFragment_, so the hooks above run even though the
            // declared type is ProfileFragment.
            ProfileFragment_ fragment = new ProfileFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Example: builder().user(u).password(p).build() yields a fragment whose arguments hold
         * both keys, which injectFragmentArguments_ copies into user and password.
         */
        public ProfileFragment_.FragmentBuilder_ password(String password) {
            args.putString(PASSWORD_ARG, password);
            return this;
        }

        public ProfileFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
