/*
 * Wires ConfirmMobileFragment at runtime by reading its arguments, creating the presenter and
 * event tracker, inflating the layout, and binding the code field, error container and listeners.
 * onCreate registers the fragment with its own view-change notifier. onViewCreated then fires that
 * notifier, which runs onViewChanged to bind the views and finally call loadViews. The nested
 * builder puts countryCode and mobileNumber into the argument bundle that injectFragmentArguments_
 * reads back.
 */
package com.Lornetor.view.mobilecertification.confirm;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmMobileFragment_ extends ConfirmMobileFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The builder writes and injectFragmentArguments_ reads under these same keys, so both must
     * stay identical.
     */
    public static final String COUNTRY_CODE_ARG = "countryCode";
    public static final String MOBILE_NUMBER_ARG = "mobileNumber";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers this fragment with it,
        // then restores the previous notifier so other components created afterwards are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in onViewChanged
        // only find views while the content view exists.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself only when the superclass supplies no view; attachToRoot is
        // false because the fragment framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enter_certify_mobile_code, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, the fragment-level findViewById returns null until a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each fragment creation builds a fresh presenter with the host activity as its context,
        // and the inherited eventTracker is set at the same time.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ConfirmMobilePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the point where views get bound: it triggers onViewChanged and so loadViews
        // every time a view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Writes the static field shared by all instances, which is why the parent checks
        // ownership before clearing it.
        confirmationCode = (EditText) hasViews.findViewById(R.id.confirmation_code);
        errorContainer = hasViews.findViewById(R.id.error_containter);
        View view_go_back = hasViews.findViewById(R.id.go_back);
        if (view_go_back != null) {
            view_go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedGoBack();
                }
            });
        }
        // The same code field is looked up again as a TextView so the watcher can be attached; a
        // missing view simply skips the watcher.
        TextView confirmationCodeView = (TextView) hasViews.findViewById(R.id.confirmation_code);
        if (confirmationCodeView != null) {
            confirmationCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Fires on every change, including programmatic setText from
                    // setConfirmationCode.
                    onCodeTextChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field unchanged, which is null on a fresh instance.
        if (args_ != null) {
            if (args_.containsKey(COUNTRY_CODE_ARG)) {
                countryCode = args_.getString(COUNTRY_CODE_ARG);
            }
            if (args_.containsKey(MOBILE_NUMBER_ARG)) {
                mobileNumber = args_.getString(MOBILE_NUMBER_ARG);
            }
        }
    }

    /**
     * Used as builder().countryCode(c).mobileNumber(n).build(), which returns a new wired fragment
     * carrying the accumulated arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ConfirmMobileFragment> {

        @Override
        public ConfirmMobileFragment build() {
            ConfirmMobileFragment_ fragment_ = new ConfirmMobileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ countryCode(String countryCode) {
            args.putString(COUNTRY_CODE_ARG, countryCode);
            return this;
        }

        public FragmentBuilder_ mobileNumber(String mobileNumber) {
            args.putString(MOBILE_NUMBER_ARG, mobileNumber);
            return this;
        }
    }
}
