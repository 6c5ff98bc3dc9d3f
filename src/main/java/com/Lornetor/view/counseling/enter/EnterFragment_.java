/*
 * Subclass of EnterFragment that injects its Ment and Clazz arguments and the tracker and
 * presenter beans in onCreate, inflates the fragment_enter_counseling layout, and binds password
 * before calling loadViews once the view exists. onCreate temporarily installs this fragment's own
 * OnViewChangedNotifier so init_ registers with it, and onViewCreated fires it. FragmentBuilder_
 * packs the arguments into the bundle that injectFragmentArguments_ reads back.
 */
package com.Lornetor.view.counseling.enter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnterFragment_
    extends EnterFragment
    implements HasViews, OnViewChangedListener
{

    public final static String MENT_ARG = "ment";

    public final static String CLAZZ_ARG = "clazz";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, before onCreateView or after onDestroyView, instead
        // of failing on a missing view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; otherwise the layout is inflated without
        // attaching it to container, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enter_counseling, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released while the fragment
        // instance lives on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity supplies the context for both beans; the fragment is already attached when
        // onCreate runs.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = EnterPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here binds password and runs loadViews on every view creation, including when
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EnterFragment_.FragmentBuilder_ builder() {
        return new EnterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        password = ((MaterialEditText) hasViews.findViewById(R.id.password));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing arguments bundle or key leaves the field null; EnterFragment then treats a
        // null ment as the class case.
        if (args_!= null) {
            if (args_.containsKey(MENT_ARG)) {
                ment = ((Ment) args_.getSerializable(MENT_ARG));
            }
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EnterFragment_.FragmentBuilder_, EnterFragment>
    {


        @Override
        public EnterFragment build() {
            // The bundle filled by ment and clazz becomes the fragment's arguments, which the
            // framework keeps across recreation.
            EnterFragment_ fragment_ = new EnterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EnterFragment_.FragmentBuilder_ ment(Ment ment) {
            args.putSerializable(MENT_ARG, ment);
            return this;
        }

        public EnterFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

}
