/*
 * AndroidAnnotations subclass of CertifyMobileFragment that performs its injection and view
 * binding. onCreate injects the user argument, the event tracker and the presenter while this
 * fragment's notifier is current. onCreateView inflates fragment_mobile_confirmation when the
 * parent returns no view, and onViewCreated fires the notifier. onViewChanged then binds the
 * views, attaches the resend click and pincode text listeners, and calls loadViews.
 * onActivityResult forwards REQUEST_CODE results to onResult, and FragmentBuilder_ creates
 * instances that carry the user argument.
 */
package com.Lornetor.view.start.reset_password.certification;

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
import com.Lornetor.view.custom.LoadingView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CertifyMobileFragment_ extends CertifyMobileFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ runs, so beans created there
        // register with it, and the previous one is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Views are looked up only in the inflated content, so this returns null before
        // onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is asked first, and the layout is inflated here only when it returns null.
        // The view is not attached to the container because the framework adds the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mobile_confirmation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The content is cleared before the parent's teardown, so findViewById returns null from
        // then on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The event tracker and the presenter are obtained with the hosting activity as context.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = CertifyMobilePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying once the view exists is what triggers onViewChanged, and through it loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CertifyMobileFragment_.FragmentBuilder_ builder() {
        return new CertifyMobileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((LoadingView) hasViews.findViewById(R.id.progress_bar));
        resendText = ((TextView) hasViews.findViewById(R.id.resend));
        // This assigns the static pincode field, so setConfirmationCode reaches the field of
        // whichever fragment bound its views most recently.
        pincodeInput = ((MaterialEditText) hasViews.findViewById(R.id.pincode));
        informationText = ((TextView) hasViews.findViewById(R.id.information));
        View view_resend = hasViews.findViewById(R.id.resend);
        if (view_resend!= null) {
            view_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CertifyMobileFragment_.this.clickedResend();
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
                    CertifyMobileFragment_.this.onPincodeChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // loadViews runs last, after every field it reads has been bound.
        loadViews();
    }

    public static final String USER_ARG = "user";


    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // user is assigned only when the arguments contain the user key, and loadViews and
            // getPincodeLength read it.
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parent handles the result first; other request codes are then ignored here.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CertifyMobileFragment> {

        @Override
        public CertifyMobileFragment build() {
            // build returns this subclass so the injection above runs, and it attaches the
            // collected arguments.
            CertifyMobileFragment_ fragment_ = new CertifyMobileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CertifyMobileFragment_.FragmentBuilder_ user(User user) {
            // Stores the User under the user argument key and returns the builder for chaining.
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
