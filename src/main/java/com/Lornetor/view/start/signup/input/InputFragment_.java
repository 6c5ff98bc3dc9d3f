/*
 * Generated subclass that wires InputFragment to the AndroidAnnotations runtime: it injects the
 * role argument, the event tracker and the presenter during onCreate, binds the annotated views
 * and listeners once the view exists, and routes activity results. onViewCreated notifies
 * onViewChanged, which fills the view fields, attaches the toggle click and both text watchers,
 * and only then calls loadViews, so loadViews always runs with bound views. A nested builder
 * creates the fragment with its role argument.
 */
package com.Lornetor.view.start.signup.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputFragment_
    extends InputFragment
    implements HasViews, OnViewChangedListener
{

    public static final String ROLE_ARG = "role";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ and super.onCreate run, so
        // listener registration in that window goes to this instance; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is only set
        // between those two calls.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it supplies one, otherwise inflates the fragment's layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sign_up_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById no longer reaches the destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Runs before super.onCreate, so role, eventTracker and presenter are already set when the
     * rest of the lifecycle uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = InputPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InputFragment_.FragmentBuilder_ builder() {
        return new InputFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        defaultMessageView = ((TextView) hasViews.findViewById(R.id.default_message));
        emailContainer = ((LinearLayout) hasViews.findViewById(R.id.email_container));
        countryCodeView = ((TextView) hasViews.findViewById(R.id.country_code));
        mobileContainer = ((LinearLayout) hasViews.findViewById(R.id.mobile_container));
        emailInput = ((MaterialEditText) hasViews.findViewById(R.id.email));
        countryView = ((TextView) hasViews.findViewById(R.id.country));
        policyView = ((TextView) hasViews.findViewById(R.id.policy));
        phoneNumberInput = ((MaterialEditText) hasViews.findViewById(R.id.phone_number));
        toggleView = ((TextView) hasViews.findViewById(R.id.toggle));
        if (toggleView != null) {
            toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputFragment_.this.clickedToggle(view);
                }
            });
        }
        // Each watcher calls onInputTextChanged from onTextChanged with its own view, which is how
        // that method tells the phone field from the email field.
        final TextView phoneNumberView = ((TextView) hasViews.findViewById(R.id.phone_number));
        if (phoneNumberView != null) {
            phoneNumberView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    InputFragment_.this.onInputTextChanged(charSequence, phoneNumberView);
                }
            });
        }
        final TextView emailView = ((TextView) hasViews.findViewById(R.id.email));
        if (emailView != null) {
            emailView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    InputFragment_.this.onInputTextChanged(charSequence, emailView);
                }
            });
        }
        // Called last, after every field and listener has been set.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // role is only set when the key exists; otherwise it keeps its current value, which is
        // null on a new instance.
        if (args_!= null) {
            if (args_.containsKey("role")) {
                role = args_.getString("role");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE is forwarded, with just the result code; the data intent is not passed
        // on.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode);
                break;
        }
    }

    /**
     * Fluent builder: role stores its value under the same "role" key that
     * injectFragmentArguments_ reads, and build returns the generated subclass carrying those
     * arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<InputFragment_.FragmentBuilder_, InputFragment>
    {


        @Override
        public InputFragment build() {
            InputFragment_ fragment_ = new InputFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InputFragment_.FragmentBuilder_ role(String role) {
            args.putString("role", role);
            return this;
        }

    }

}
