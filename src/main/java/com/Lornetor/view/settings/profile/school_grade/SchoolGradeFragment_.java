/*
 * Concrete fragment that wires up the annotated fields and callbacks of SchoolGradeFragment.
 * onCreate injects the event tracker and presenter beans. Once the view exists, onViewCreated
 * fires the notifier, and onViewChanged looks up the three text views, attaches the school and
 * grade click handlers and then calls loadViews. onActivityResult routes the school search result
 * to onResult, and builder() creates instances that carry arguments.
 */
package com.Lornetor.view.settings.profile.school_grade;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views, clicks and presenter of SchoolGradeFragment.
 */
public final class SchoolGradeFragment_
    extends SchoolGradeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes into this fragment's own notifier; the previous
        // global notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are injected before super.onCreate, so they are already set when the superclass
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the superclass creates no view, the annotated layout is inflated. Passing false
            // for attach leaves adding it to the container to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_school_grade, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference keeps findViewById from reaching a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = SchoolGradePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged fires only after the view exists, so the bindings never look into a
        // missing layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        messageText = ((TextView) hasViews.findViewById(R.id.message));
        schoolNameText = ((TextView) hasViews.findViewById(R.id.school_name));
        gradeText = ((TextView) hasViews.findViewById(R.id.grade));
        {
            View view = hasViews.findViewById(R.id.school_name);
            // A view missing from the layout is skipped rather than failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SchoolGradeFragment_.this.clickedSchool();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.grade);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SchoolGradeFragment_.this.clickedGrade(view);
                    }

                }
                );
            }
        }
        // loadViews runs last so it sees every bound view and click handler.
        loadViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE is forwarded to onResult; other request codes get just the superclass
        // handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SchoolGradeFragment>
    {

        @Override
        public SchoolGradeFragment build() {
            // The subclass is built so its injections run, and args is the bundle collected by
            // FragmentBuilder.
            SchoolGradeFragment_ fragment_ = new SchoolGradeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
