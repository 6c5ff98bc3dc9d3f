/*
 * Subclass that supplies ClassInvitationFragment's injections and view bindings. onCreate reads
 * the clazz argument and obtains the event tracker and a new presenter. onCreateView inflates the
 * invitation layout when the parent returns no view. onViewCreated then triggers onViewChanged,
 * which binds every annotated view, attaches the renew click handler and runs loadViews. The
 * fragment is created with its Clazz argument through FragmentBuilder_.
 */
package com.Lornetor.view.clazz.invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.ExpandableHeightGridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassInvitationFragment_
    extends ClassInvitationFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CLAZZ_ARG = "clazz";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the listener registered in init_ attaches to it;
        // the previous notifier is restored right afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so lookups return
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
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_class_invitation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root view makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // Each fragment instance gets its own presenter, created with the hosting activity as its
        // context.
        presenter = ClassInvitationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        invitationGrid = (ExpandableHeightGridView) hasViews.findViewById(R.id.invitation_grid);
        classCodeText = (TextView) hasViews.findViewById(R.id.class_code);
        expiredInformation = (TextView) hasViews.findViewById(R.id.expired_information);
        renewButton = (Button) hasViews.findViewById(R.id.renew);
        classCodeContainer = (LinearLayout) hasViews.findViewById(R.id.class_code_container);
        scrollView = (ScrollView) hasViews.findViewById(R.id.scrollview);
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
        // Without a renew button in the layout, no click handler is attached.
        if (renewButton!= null) {
            renewButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedRenew();
                }

            });
        }
        // loadViews runs last so that every field it uses is already bound.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CLAZZ_ARG)) {
                // With no arguments, or no clazz key, clazz stays null.
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClassInvitationFragment>
    {


        @Override
        public ClassInvitationFragment build() {
            ClassInvitationFragment_ fragment_ = new ClassInvitationFragment_();
            // args holds whatever clazz() stored before build was called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }
}
