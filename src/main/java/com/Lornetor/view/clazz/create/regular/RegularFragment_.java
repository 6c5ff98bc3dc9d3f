/*
 * Concrete fragment that carries out the injection RegularFragment declares through
 * AndroidAnnotations. In onCreate it registers with its own OnViewChangedNotifier, reads the
 * school argument and obtains the tracker and presenter beans. After the layout exists,
 * onViewCreated fires the notifier. onViewChanged then binds the text fields, attaches click and
 * focus listeners that forward to clickedDates and focusChangedDates, and calls loadViews last.
 * onActivityResult forwards the shared request code to onResult, and FragmentBuilder_ stores the
 * school argument under the key that injection reads.
 */
package com.Lornetor.view.clazz.create.regular;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegularFragment_
    extends RegularFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by injectFragmentArguments_ and the builder's school method.
     */
    public final static String SCHOOL_ARG = "school";
    /**
     * Root view set in onCreateView. findViewById returns null while it is unset or after
     * onDestroyView clears it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only around init_, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Injection runs before the superclass onCreate, so the argument, tracker and presenter
        // fields are already set when it runs.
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
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // A view from the superclass takes priority. The annotated layout is inflated only when
        // the superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_regular_class, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the views are torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // eventTracker is an inherited field and is not declared in RegularFragment.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ constructs a new presenter on every call, so each fragment instance gets
        // its own.
        presenter = RegularPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier calls onViewChanged, so fields are bound and loadViews runs only
        // after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this fragment, so each lookup goes through contentView_.
        schoolNameText = ((MaterialEditText) hasViews.findViewById(R.id.school_name));
        cityText = ((MaterialEditText) hasViews.findViewById(R.id.city));
        classNameText = ((MaterialEditText) hasViews.findViewById(R.id.class_name));
        yearText = ((MaterialEditText) hasViews.findViewById(R.id.year));
        gradeText = ((MaterialEditText) hasViews.findViewById(R.id.grade));
        // A listener is attached only when its view exists in the layout.
        if ((schoolNameText!= null)) {
            schoolNameText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegularFragment_.this.clickedDates(view);
                }

            }
            );
            schoolNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    RegularFragment_.this.focusChangedDates(view, hasFocus);
                }

            }
            );
        }
        if ((yearText!= null)) {
            yearText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegularFragment_.this.clickedDates(view);
                }

            }
            );
            yearText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    RegularFragment_.this.focusChangedDates(view, hasFocus);
                }

            }
            );
        }
        if ((gradeText!= null)) {
            gradeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegularFragment_.this.clickedDates(view);
                }

            }
            );
            gradeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    RegularFragment_.this.focusChangedDates(view, hasFocus);
                }

            }
            );
        }
        {
            // The country view has no field, so it is looked up only to attach its listeners.
            View view = hasViews.findViewById(R.id.country);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegularFragment_.this.clickedDates(view);
                    }

                }
                );
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        RegularFragment_.this.focusChangedDates(view, hasFocus);
                    }

                }
                );
            }
        }
        // Runs after every field and listener is set, because presenter.init writes into those
        // fields.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SCHOOL_ARG)) {
                school = ((School) args_.getSerializable(SCHOOL_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the shared request code is forwarded. onResult then filters by result code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) { 
            case Constants.REQUEST_CODE:
                this.onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegularFragment >
    {


        @Override
        public RegularFragment build() {
            // Builds the subclass rather than RegularFragment, so injection and view binding take
            // place.
            RegularFragment_ fragment_ = new RegularFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ school(School school) {
            // The literal key equals SCHOOL_ARG, which injectFragmentArguments_ reads back.
            args.putSerializable("school", school);
            return this;
        }

    }

}
