/*
 * Subclass that performs what ChangeAdminFragment's annotations declare. onCreate reads the
 * fragment arguments and creates the event tracker and a presenter. onCreateView inflates the
 * layout, and onViewCreated binds listView and footer, then calls loadViews. FragmentBuilder_
 * writes the arguments under the same keys that injectFragmentArguments_ reads back.
 */
package com.Lornetor.view.clazz.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.clazz.admin.footer.InvitationFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeAdminFragment_ extends ChangeAdminFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder and the argument injection; changing one side alone loses
     * the value.
     */
    public static final String MEMBERS_ARG = "members";
    public static final String CLAZZ_ARG = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped while init_ runs, so the listener registration in init_ lands in
        // this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may already supply a view; otherwise the annotated layout is inflated.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_member_admin, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops returning views from a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ constructs a new presenter, so each onCreate gets a fresh one with empty
        // lists.
        presenter = ChangeAdminPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so loadViews runs each time the fragment's view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        footer = ((InvitationFooter) hasViews.findViewById(R.id.select_footer));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its current value.
        if (args_!= null) {
            if (args_.containsKey(MEMBERS_ARG)) {
                members = args_.getString(MEMBERS_ARG);
            }
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder
                    <FragmentBuilder_, ChangeAdminFragment> {


        @Override
        public ChangeAdminFragment build() {
            ChangeAdminFragment_ fragment_ = new ChangeAdminFragment_();
            // The builder's argument bundle becomes the fragment's arguments, read back in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ members(String members) {
            args.putString(ChangeAdminFragment_.MEMBERS_ARG, members);
            return this;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(ChangeAdminFragment_.CLAZZ_ARG, clazz);
            return this;
        }

    }

}
