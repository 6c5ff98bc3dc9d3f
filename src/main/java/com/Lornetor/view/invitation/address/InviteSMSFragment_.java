/*
 * Subclass that is actually instantiated for the invite screen. In onCreate it injects the "clazz"
 * argument, the event tracker and a new presenter. It inflates fragment_list_invite_address when
 * the parent returns no view. Once the view exists, it binds listView and inviteFooter and then
 * calls loadViews. The builder stores the Clazz in the arguments bundle, so the value survives
 * fragment re-creation.
 */
package com.Lornetor.view.invitation.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.invitation.address.footer.InvitationFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteSMSFragment_ extends com.Lornetor.view.invitation.address.InviteSMSFragment
    implements HasViews, OnViewChangedListener
{
    public final static String CLAZZ_ARG = "clazz";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ runs, so the listener registered
        // there lands in onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no content view is
        // held then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one. Otherwise the annotated layout is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_invite_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so view lookups stop returning views of a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // A new presenter instance is created for each fragment instance.
        presenter = InviteSMSPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs loadViews after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A fragment builder for creating {@link com.Lornetor.view.invitation.address.InviteSMSFragment com.Lornetor.view.invitation.address.InviteSMSFragment}.
     * <p>
     * Call {@link com.Lornetor.view.invitation.address.InviteSMSFragment_#builder()} to get a new builder instance.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before loadViews because loadViews uses both.
        inviteFooter = ((InvitationFooter) hasViews.findViewById(R.id.invite_footer));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the argument is missing, clazz keeps its previous value, which is null on a fresh
            // instance.
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, com.Lornetor.view.invitation.address.InviteSMSFragment>
    {

        @Override
        public com.Lornetor.view.invitation.address.InviteSMSFragment build() {
            InviteSMSFragment_ fragment_ = new InviteSMSFragment_();
            // The arguments collected by the builder, including clazz, become the fragment's
            // arguments bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

}
