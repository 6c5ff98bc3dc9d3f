/*
 * Extends SignUpCertifyMobileFragment with annotation-driven wiring. onCreate registers this
 * fragment on its own notifier and fills the user and password arguments, the event tracker and
 * the presenter. onCreateView keeps the inflated root, and onViewCreated then fires onViewChanged.
 * That binds the four views, attaches the resend click and the pincode watcher, and calls
 * loadViews. FragmentBuilder_ fills the Bundle the fragment is created with.
 */
package com.Lornetor.view.start.signup.certification;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.LoadingView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views, the resend click, the pincode watcher, the fragment arguments and the beans for
 * SignUpCertifyMobileFragment, then calls loadViews.
 */
public final class SignUpCertifyMobileFragment_ extends SignUpCertifyMobileFragment implements HasViews, OnViewChangedListener {

    /**
     * Argument keys used by both FragmentBuilder_ and injectFragmentArguments_.
     */
    public static final String USER_ARG = "user";
    public static final String PASSWORD_ARG = "password";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only while init_ registers the listener, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_mobile_confirmation itself when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mobile_confirmation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super.onDestroyView, so findViewById returns null from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the beans, and all of it happens before super.onCreate.
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = SignUpCertifyMobilePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignUpCertifyMobileFragment_.FragmentBuilder_ builder() {
        return new SignUpCertifyMobileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((LoadingView) hasViews.findViewById(R.id.progress_bar));
        resendText = ((TextView) hasViews.findViewById(R.id.resend));
        // Assigns the static field, so it ends up pointing at the pincode view of whichever
        // instance was bound last.
        pincodeInput = ((MaterialEditText) hasViews.findViewById(R.id.pincode));
        informationText = ((TextView) hasViews.findViewById(R.id.information));
        View view_resend = hasViews.findViewById(R.id.resend);
        if (view_resend!= null) {
            view_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignUpCertifyMobileFragment_.this.clickedResend();
                }
            });
        }
        View view_pincodeInput = hasViews.findViewById(R.id.pincode);
        if (view_pincodeInput!= null) {
            ((TextView) view_pincodeInput).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Called on every edit, so a programmatic setText can also trigger a submit.
                    SignUpCertifyMobileFragment_.this.onPincodeChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // loadViews runs only after every view and listener above is bound.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
            if (args_.containsKey(PASSWORD_ARG)) {
                password = args_.getString(PASSWORD_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SignUpCertifyMobileFragment> {

        @Override
        public SignUpCertifyMobileFragment build() {
            SignUpCertifyMobileFragment_ fragment_ = new SignUpCertifyMobileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SignUpCertifyMobileFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

        public SignUpCertifyMobileFragment_.FragmentBuilder_ password(String password) {
            args.putString(PASSWORD_ARG, password);
            return this;
        }

    }

}
