/*
 * Subclass of RequestTingFragment that fills in its fields and view references before the parent's
 * code uses them. onCreate makes this fragment's notifier current, so init_ can register the
 * fragment as a listener, read the from and to classes out of the arguments and create the event
 * tracker and a presenter. onCreateView keeps the root view, and onViewCreated fires the notifier,
 * which leads to onViewChanged binding the seven views and then calling loadViews.
 * FragmentBuilder_ builds the fragment with its arguments.
 */
package com.Lornetor.view.ting.request.clazz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestTingFragment_
    extends RequestTingFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys shared by the builder and injectFragmentArguments_; both must use the same
     * strings or the class never arrives.
     */
    public static final String FROM_ARG = "from";
    public static final String TO_ARG = "to";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only the registration made in
        // init_ lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups before onCreateView or after onDestroyView find no root view and return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the parent class wins; the layout is inflated only when the parent returns
        // none.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_request_ting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The fragment is attached by the time onCreate runs, so getActivity gives the host as
        // context; getInstance_ builds a new presenter on each call.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = RequestTingPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the root view exists, so onViewChanged can find every view by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RequestTingFragment_.FragmentBuilder_ builder() {
        return new RequestTingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toTitle = ((TextView) hasViews.findViewById(R.id.to_title));
        fromTitle = ((TextView) hasViews.findViewById(R.id.from_title));
        fromSubTitle = ((TextView) hasViews.findViewById(R.id.from_sub_title));
        toProfile = ((RoundedImageView) hasViews.findViewById(R.id.to_profile));
        fromProfile = ((RoundedImageView) hasViews.findViewById(R.id.from_profile));
        toSubTitle = ((TextView) hasViews.findViewById(R.id.to_sub_title));
        editContent = ((EditText) hasViews.findViewById(R.id.edit_content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the field as it was; a key stored with null sets the field to null.
        if (args_!= null) {
            if (args_.containsKey(FROM_ARG)) {
                from = ((Clazz) args_.getSerializable(FROM_ARG));
            }
            if (args_.containsKey(TO_ARG)) {
                to = ((Clazz) args_.getSerializable(TO_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RequestTingFragment_.FragmentBuilder_, RequestTingFragment>
    {

        @Override
        public RequestTingFragment build() {
            RequestTingFragment_ fragment_ = new RequestTingFragment_();
            // Returning the subclass instance is what makes the wiring above take effect. Example:
            // builder().from(a).to(b).build() stores a under from and b under to, which onCreate
            // copies into the fields.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RequestTingFragment_.FragmentBuilder_ from(Clazz from) {
            args.putSerializable(FROM_ARG, from);
            return this;
        }

        public RequestTingFragment_.FragmentBuilder_ to(Clazz to) {
            args.putSerializable(TO_ARG, to);
            return this;
        }

    }

}
