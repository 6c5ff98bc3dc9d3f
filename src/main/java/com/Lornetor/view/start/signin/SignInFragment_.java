/*
 * Subclass of the sign-in fragment that carries out its annotations. It reads withMessage and
 * justSignIn from the arguments, gets the event tracker and the presenter, keeps the inflated
 * content view, binds the fields, attaches the click and text listeners, and routes activity
 * results by request code. onCreate registers the fragment with its own notifier. onViewCreated
 * fires that notifier, and onViewChanged binds everything and calls loadViews last.
 * FragmentBuilder_ creates an instance with the two arguments set.
 */
package com.Lornetor.view.start.signin;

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
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInFragment_
        extends SignInFragment
        implements HasViews, OnViewChangedListener {

    public final static String WITH_MESSAGE_ARG = "withMessage";
    public final static String JUST_SIGN_IN_ARG = "justSignIn";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    /**
     * Puts {@code previousNotifier} back as the notifier for the current thread.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current while init_ registers with it, so onViewCreated
        // can later fire it for this fragment alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Dynamically lookup a view given an identifier
     *
     * @param id view's id
     * @return The view if found or null otherwise
     */
    @Override
    public View findViewById(int id) {
        // Outside the span from onCreateView to onDestroyView every lookup yields null.
        if (contentView_ == null) return null;
        return contentView_.findViewById(id);
    }

    /**
     * The content view is saved to be able to inject views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_sign_in when the superclass returns no view. The
        // container is passed only for layout parameters, without attaching.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sign_in, container, false);
        }
        return contentView_;
    }

    /**
     * The content view is cleared
     */
    @Override
    public void onDestroyView() {
        // Releases the old view tree while the fragment lives on. findViewById returns null until
        // a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Fragment only view injection != injection processed
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, so onViewChanged can resolve the
        // children through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Both are looked up through getActivity(), so they rely on the fragment being attached
        // when onCreate runs.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = SignInPresenter_.getInstance_(getActivity());
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        idEditText = ((MaterialEditText) hasViews.findViewById(R.id.id));
        passwordEditText = ((MaterialEditText) hasViews.findViewById(R.id.password));
        secretImage = ((ImageView) hasViews.findViewById(R.id.secret));
        // Each listener is attached only when the layout contains that view. Otherwise the view is
        // skipped.
        View view_forgot = hasViews.findViewById(R.id.forgot);
        if (view_forgot != null) {
            view_forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignInFragment_.this.clickedForgot();
                }
            });
        }
        if (secretImage != null) {
            secretImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignInFragment_.this.togglePasswordVisibility(view);
                }
            });
        }
        {
            // The id and password fields both call updateSignInState on each text change, so the
            // button state and error follow the current text.
            TextView textView = ((TextView) hasViews.findViewById(R.id.id));
            if (textView != null) {
                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        SignInFragment_.this.updateSignInState();
                    }
                });
            }
        }
        {
            TextView textView = ((TextView) hasViews.findViewById(R.id.password));
            if (textView != null) {
                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        SignInFragment_.this.updateSignInState();
                    }
                });
            }
        }
        // Runs only after every field and listener is set, because loadViews uses passwordEditText
        // and passes the fragment to the presenter.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // An absent key leaves the field at false, the default for a boolean field.
            if (args.containsKey(WITH_MESSAGE_ARG)) {
                withMessage = args.getBoolean(WITH_MESSAGE_ARG);
            }
            if (args.containsKey(JUST_SIGN_IN_ARG)) {
                justSignIn = args.getBoolean(JUST_SIGN_IN_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. Only REQUEST_CODE and REQUEST_CODE_RESET reach a
        // handler, and other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode);
                break;
            case Constants.REQUEST_CODE_RESET:
                onResultReset(resultCode);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SignInFragment> {

        @Override
        public SignInFragment build() {
            // Builds this subclass so that the wiring above runs. The args filled by withMessage
            // and justSignIn become the arguments that injectFragmentArguments_ reads.
            SignInFragment_ fragment_ = new SignInFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withMessage(boolean withMessage) {
            args.putBoolean(WITH_MESSAGE_ARG, withMessage);
            return this;
        }

        public FragmentBuilder_ justSignIn(boolean justSignIn) {
            args.putBoolean(JUST_SIGN_IN_ARG, justSignIn);
            return this;
        }

    }

}
