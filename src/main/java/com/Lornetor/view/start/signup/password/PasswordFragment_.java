/*
 * Extends PasswordFragment with argument and bean injection, view binding and a builder. onCreate
 * reads the user argument and obtains the tracker and presenter before the parent's onCreate runs.
 * onCreateView keeps the root view, and onViewCreated fires the notifier so onViewChanged can look
 * up the views, attach the click and text listeners, and call loadViews. The root view is dropped
 * in onDestroyView, so lookups return null until the view is created again.
 */
package com.Lornetor.view.start.signup.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.start.signup.password.header.ProfileHeader;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PasswordFragment_
    extends PasswordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key shared by the builder and injectFragmentArguments_.
     */
    public final static String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ attach here. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the parent returns no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_password, container, false);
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
        // Obtained from the activity, so getActivity must be non-null when onCreate runs.
        presenter = PasswordPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent runs first, then views are bound from the now existing layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PasswordFragment_.FragmentBuilder_ builder() {
        return new PasswordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        passwordInput = ((MaterialEditText) hasViews.findViewById(R.id.password));
        profileHeader = ((ProfileHeader) hasViews.findViewById(R.id.profile_header));
        secretToggle = ((ImageView) hasViews.findViewById(R.id.secret));
        forgotButton = ((TextView) hasViews.findViewById(R.id.forgot));
        defaultMessage = ((TextView) hasViews.findViewById(R.id.default_message));
        // Each listener is attached only when its view exists in the layout.
        if (forgotButton!= null) {
            forgotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordFragment_.this.clickedForgot();
                }
            });
        }
        if (secretToggle!= null) {
            secretToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordFragment_.this.togglePasswordVisibility(view);
                }
            });
        }
        // The same password field is looked up again as a TextView to attach the watcher. Each
        // text change reruns onPasswordChanged.
        TextView view_password = ((TextView) hasViews.findViewById(R.id.password));
        if (view_password!= null) {
            view_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    PasswordFragment_.this.onPasswordChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Called last so loadViews sees every bound field and listener.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no user key, user stays as it was.
        if (args!= null) {
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE :
                // Only REQUEST_CODE results reach onResult; others are left to the parent call
                // above.
                onResult(resultCode, data);
            default :
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PasswordFragment_.FragmentBuilder_, PasswordFragment>
    {


        @Override
        public PasswordFragment build() {
            // The builder's collected arguments become the fragment arguments, which are read back
            // in onCreate.
            PasswordFragment_ fragment_ = new PasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PasswordFragment_.FragmentBuilder_ user(User user) {
            // Stored as a serializable argument under USER_ARG.
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }
}
