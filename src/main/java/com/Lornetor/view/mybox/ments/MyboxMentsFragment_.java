/*
 * Concrete form of MyboxMentsFragment that injects its arguments and dependencies and wires its
 * views. onCreate registers the fragment on its own notifier and fills user, mybox, the queue, the
 * tracker and a new presenter. onCreateView keeps the root view so findViewById can search it, and
 * onViewCreated notifies, which finds the button and the list and calls loadViews.
 * FragmentBuilder_ stores user and mybox in the arguments bundle under the keys read back here.
 */
package com.Lornetor.view.mybox.ments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Mybox;
import com.Lornetor.model.User;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyboxMentsFragment_
    extends MyboxMentsFragment
    implements HasViews, OnViewChangedListener
{

    public static final String MYBOX_ARG = "mybox";
    public static final String USER_ARG = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because views are searched only
     * within the kept root.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, the fragment's own layout is inflated without attaching
        // it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups after the view is destroyed return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ constructs a new presenter on each call, so each fragment instance gets its
        // own.
        presenter = MyboxMentsPresenter_.getInstance_(getActivity());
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
        mWriteMent = ((FloatingActionButton) hasViews.findViewById(R.id.write_ment));
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        // loadViews runs each time a view is created, so a fragment whose view is recreated sets
        // up its views and presenter again.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("user")) {
                user = ((User) args.getSerializable("user"));
            }
            if (args.containsKey("mybox")) {
                mybox = ((Mybox) args.getSerializable("mybox"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying Constants.REQUEST_CODE are passed to onResult; other request codes
        // get only the parent handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyboxMentsFragment>
    {


        @Override
        public MyboxMentsFragment build() {
            MyboxMentsFragment_ fragment_ = new MyboxMentsFragment_();
            // The builder's bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }

        public FragmentBuilder_ mybox(Mybox mybox) {
            args.putSerializable("mybox", mybox);
            return this;
        }

    }

}
