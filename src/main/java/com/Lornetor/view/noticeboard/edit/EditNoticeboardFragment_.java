/*
 * Builds an edit-noticeboard fragment that reads a serialized Noticeboard from its arguments, gets
 * its presenter and event tracker, and binds its child views once the layout exists. The builder
 * stores the noticeboard under the "noticeboard" key, and injectFragmentArguments_ reads it back
 * in onCreate. Because onCreate runs before the view exists, views are bound later: onViewCreated
 * fires the notifier, which calls onViewChanged to look up the container, footer and content views
 * and then loadViews. Between onDestroyView and the next onCreateView, findViewById returns null.
 */
package com.Lornetor.view.noticeboard.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.KeyboardListenLayout;
import com.Lornetor.view.noticeboard.edit.content.EditNoticeboardContent;
import com.Lornetor.view.noticeboard.write.footer.WriteNoticeboardFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNoticeboardFragment_
    extends EditNoticeboardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key as the string literal used by injectFragmentArguments_ and the builder, so all
     * three must stay equal.
     */
    public final static String NOTICEBOARD_ARG = "noticeboard";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration inside init_ attaches this fragment
        // to its own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and collaborators are set before super.onCreate, so code in the parent's
        // onCreate can already use noticeboard and presenter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the edit layout is only inflated when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_noticeboard_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups after the view is torn down return null instead of reaching a
        // dead hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ constructs a new presenter on each call, so each fragment instance gets its
        // own presenter and its own subscriptions.
        presenter = EditNoticeboardPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditNoticeboardFragment_.FragmentBuilder_ builder() {
        return new EditNoticeboardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts throw ClassCastException if the layout ids point at other view types;
        // loadViews then runs with the fields set.
        keyboardLayout = ((KeyboardListenLayout) hasViews.findViewById(R.id.container));
        footer = ((WriteNoticeboardFooter) hasViews.findViewById(R.id.toolbar_menu));
        content = ((EditNoticeboardContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, noticeboard keeps its current value, which stays null for a
            // fragment built without one.
            if (args.containsKey("noticeboard")) {
                noticeboard = ((Noticeboard) args.getSerializable("noticeboard"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditNoticeboardFragment_.FragmentBuilder_, EditNoticeboardFragment>
    {


        @Override
        public EditNoticeboardFragment build() {
            // Each call builds a new fragment that shares the same args bundle.
            EditNoticeboardFragment_ fragment_ = new EditNoticeboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ noticeboard(Noticeboard noticeboard) {
            args.putSerializable("noticeboard", noticeboard);
            return this;
        }

    }

}
