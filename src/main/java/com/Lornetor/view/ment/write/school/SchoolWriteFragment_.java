/*
 * Subclass of SchoolWriteFragment that adds dependency lookup, argument reading and view binding
 * around the fragment lifecycle. onCreate registers this fragment on its notifier, reads the
 * school argument and obtains the tracker, queue and presenter. onCreateView keeps the root view,
 * and onViewCreated fires the notifier so that onViewChanged binds the footer and content and
 * calls loadViews. FragmentBuilder_ creates instances with the school argument set.
 */
package com.Lornetor.view.ment.write.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.components.content.WriteSchoolContent;
import com.Lornetor.view.ment.write.components.footer.WriteFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolWriteFragment_
        extends SchoolWriteFragment
        implements HasViews, OnViewChangedListener
{

    public final static String SCHOOL_ARG = "school";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap keeps the registration done in init_ on this fragment's notifier and restores
        // the previous notifier after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the school layout when the superclass returns no view;
        // attachToRoot is false because the fragment manager adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_school_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null between view destruction and
        // recreation.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        // getInstance_ builds a new presenter on each call, so each onCreate gets a presenter with
        // its retry flag false.
        schoolPresenter = SchoolWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated lets base view setup finish before fields are bound and
        // loadViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        schoolContent = ((WriteSchoolContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(SCHOOL_ARG)) {
                // If the key is absent, school keeps its prior value; a stored value that is not a
                // School makes the cast throw.
                school = ((School) args.getSerializable(SCHOOL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SchoolWriteFragment>
    {

        @Override
        public SchoolWriteFragment build() {
            SchoolWriteFragment_ fragment_ = new SchoolWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ school(School school) {
            // Same key as SCHOOL_ARG, which injectFragmentArguments_ reads back.
            args.putSerializable("school", school);
            return this;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only results for Constants.REQUEST_CODE go on to onResult; all others reach only
            // super.
            case Constants.REQUEST_CODE :
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }
}
