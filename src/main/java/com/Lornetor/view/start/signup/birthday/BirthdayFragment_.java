/*
 * Builds the birthday sign-up screen on top of BirthdayFragment. It reads the password and User
 * from the fragment arguments, gets an event tracker and a new presenter for the activity, and
 * inflates fragment_birthday. Once the view exists, it binds the birthday field and default
 * message and wires click and text-change callbacks to the parent's handlers. The builder stores
 * arguments under the keys that injectFragmentArguments_ reads, so a fragment made by
 * builder().user(u).password(p).build() has both fields set before super.onCreate runs. Activity
 * results with Constants.REQUEST_CODE are routed to onResult.
 */
package com.Lornetor.view.start.signup.birthday;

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
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BirthdayFragment_ extends BirthdayFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PASSWORD_ARG = "password";
    public final static String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so that registerOnViewChangedListener inside it
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so password, user, eventTracker and presenter are
        // already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        View view = null;
        // Before onCreateView and after onDestroyView there is no content view, so lookups return
        // null instead of failing.
        if (contentView_ == null) {
            view = null;
        } else {
            view = contentView_.findViewById(id);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise the layout is inflated
        // unattached, because the fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_birthday, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes later findViewById calls return null instead of reaching
        // into a destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = BirthdayPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and calls loadViews, only after the
        // parent has finished its own onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById can return null, so each listener below is attached only when its view is
        // found.
        birthdayField = ((MaterialEditText) hasViews.findViewById(R.id.birthday));
        defaultMessage = ((TextView) hasViews.findViewById(R.id.default_message));
        if (birthdayField != null) {
            birthdayField.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BirthdayFragment_.this.onBirthdayClicked();
                }

            }
            );
        }
        // This is the same id as birthdayField, looked up again as a TextView for the watcher;
        // every text change calls onBirthdayTextChanged.
        TextView textView = ((TextView) hasViews.findViewById(R.id.birthday));
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    BirthdayFragment_.this.onBirthdayTextChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        // loadViews runs last so that the bound fields and listeners are already in place when it
        // uses them.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the corresponding field untouched.
        if (args_ != null) {
            if (args_.containsKey(PASSWORD_ARG)) {
                password = args_.getString(PASSWORD_ARG);
            }
            if (args_.containsKey(USER_ARG)) {
                user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code reaches only the parent's handler.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BirthdayFragment>
    {


        @Override
        public BirthdayFragment build() {
            // The builder creates this subclass so that the wiring above runs, while callers see a
            // BirthdayFragment.
            BirthdayFragment_ fragment_ = new BirthdayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ password(String password) {
            // These literal keys must match PASSWORD_ARG and USER_ARG; if they differ,
            // injectFragmentArguments_ would never find the value.
            args.putString("password", password);
            return this;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }

    }

}
