/*
 * Runs the setup that ClassesFragment's annotations ask for: it reads the school argument,
 * supplies the event tracker and presenter instances, looks up the views by id, wires the tutorial
 * click and then calls loadViews. The order follows the lifecycle: onCreate runs init_, and
 * onViewCreated lets the parent insert pull-to-refresh before notifying onViewChanged, which looks
 * up views and builds the list. Activity results under REQUEST_CODE are routed to onResult, and
 * FragmentBuilder_ puts the school into the arguments that init_ reads.
 */
package com.Lornetor.view.school.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.school.classes.footer.StartClassFooter;
import com.Lornetor.view.school.tutorial.StartClassTutorialView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassesFragment_
    extends ClassesFragment
    implements HasViews, OnViewChangedListener
{

    public static final String SCHOOL_ARG = "school";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is installed so the listener registration
        // goes to it. The previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that school, the tracker and the presenter are set before
        // any parent code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists, meaning before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment's layout only when the parent class built no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_school_class, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        this.presenter = ClassesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the refresh layout is already in place when onViewChanged
        // runs loadViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views are assigned before loadViews, which depends on them.
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        mStartClassTutorialView = ((StartClassTutorialView) hasViews.findViewById(R.id.start_class_tutorial_view));
        mStartClass = ((StartClassFooter) hasViews.findViewById(R.id.start_class));
        if (mStartClassTutorialView!= null) {
            mStartClassTutorialView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassesFragment_.this.clickedTutorialView(view);
                }

            });
        }
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments or a "school" key, school is left unchanged.
        if (args_!= null) {
            if (args_.containsKey("school")) {
                school = ((School) args_.getSerializable("school"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are handled only by the parent.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClassesFragment>
    {


        @Override
        public ClassesFragment build() {
            ClassesFragment_ fragment_ = new ClassesFragment_();
            // Passing the school through the arguments bundle keeps it available when the system
            // recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ school(School school) {
            // Uses the same key that injectFragmentArguments_ reads and SCHOOL_ARG names.
            args.putSerializable("school", school);
            return this;
        }

    }

}
