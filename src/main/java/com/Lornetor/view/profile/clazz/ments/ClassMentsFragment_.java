/*
 * Completes ClassMentsFragment for use. Before the parent's onCreate, it copies the "position" and
 * "clazz" arguments into inherited fields and fetches the queue, tracker and presenter for the
 * current activity. onCreateView keeps the parent's view or else inflates fragment_feed_profile.
 * onViewCreated then fires onViewChanged, which binds the list and write button, routes the
 * button's clicks to clickedWriteMent and ends with loadViews. findViewById answers only between
 * onCreateView and onDestroyView, and FragmentBuilder_ creates instances with their arguments.
 */
package com.Lornetor.view.profile.clazz.ments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassMentsFragment_
    extends ClassMentsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literals the builder writes, "clazz" and "position", or
     * injectFragmentArguments_ finds nothing.
     */
    public final static String CLAZZ_ARG = "clazz";
    public final static String POSITION_ARG = "position";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Our notifier is installed while init_ runs, so registerOnViewChangedListener attaches
        // this fragment to onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the arguments,
        // services and presenter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to container here; the fragment manager adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_feed_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops returning views from the destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // ClassMentsPresenter_.getInstance_ builds a new presenter on each call, so each onCreate
        // of this fragment gets its own.
        presenter = ClassMentsPresenter_.getInstance_(getActivity());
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
        // The casts assume list is a ListView and write_ment a FloatingActionButton in the
        // inflated layout; a missing id leaves the field null.
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        {
            View view = hasViews.findViewById(R.id.write_ment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        ClassMentsFragment_.this.clickedWriteMent();
                    }

                }
                );
            }

        }
        // Called last, once both views and the click listener are in place.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Missing keys leave the parent's field values untouched, and a null arguments bundle
            // skips both.
            if (args.containsKey(POSITION_ARG)) {
                position = args.getInt(POSITION_ARG);
            }
            if (args.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; only Constants.REQUEST_CODE is passed on to onResult, and other codes
        // are ignored here.
        switch (requestCode) {
            case  Constants.REQUEST_CODE :
                {
                    onResult(resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Usage: builder().clazz(c).position(p).build() returns a fragment whose arguments it reads
     * back in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder< ClassMentsFragment_ .FragmentBuilder_, ClassMentsFragment >
    {


        @Override
        public ClassMentsFragment build() {
            ClassMentsFragment_ fragment_ = new ClassMentsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassMentsFragment_ .FragmentBuilder_ position(int position) {
            args.putInt("position", position);
            return this;
        }

        public ClassMentsFragment_ .FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable("clazz", clazz);
            return this;
        }

    }

}
