/*
 * Concrete ResetFragment that wires dependencies and binds views. onCreate creates the event
 * tracker and presenter. onCreateView keeps the inflated root, and onViewCreated then binds
 * identityInput, attaches a text watcher, and calls loadViews. onActivityResult routes
 * Constants.REQUEST_CODE results to onResult. FragmentBuilder_ creates instances carrying the
 * builder's arguments.
 */
package com.Lornetor.view.start.reset_password;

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
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetFragment_ extends ResetFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * As in the activity, the notifier is swapped in only while init_ and the parent's onCreate
     * run, and the previous one is restored afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views only inside this fragment's own root. It returns null before onCreateView and
     * after onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise it inflates fragment_reset_password,
        // so a root always exists for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reset_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root first makes findViewById return null from here on, so lookups no
        // longer reach a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both use getActivity(), so they are created only once the fragment is attached, which
        // holds by the time onCreate runs.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ResetPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the root exists, so onViewChanged can find views through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The same view is fetched twice: once as the typed field and once as a TextView, so the
        // text watcher can be attached.
        identityInput = ((MaterialEditText) hasViews.findViewById(R.id.identity));
        TextView textViewIdentity = ((TextView) hasViews.findViewById(R.id.identity));
        if (textViewIdentity!= null) {
            textViewIdentity.addTextChangedListener(new TextWatcher() {


                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                // Each text change runs onTextChangesOnContent, which clears the error and toggles
                // Next.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onTextChangesOnContent();
                }


                public void afterTextChanged(Editable s) {
                }

            });
        }
        // loadViews runs after the field and watcher are set up, because it uses identityInput.
        loadViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.REQUEST_CODE is routed to onResult; other codes get only the parent's
        // handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ResetFragment>
    {


        @Override
        public ResetFragment build() {
            // Builds the concrete subclass so the wiring above runs, and attaches the builder's
            // arguments.
            ResetFragment_ fragment_ = new ResetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
