/*
 * Subclass of the school header that inflates view_school_header into itself, looks up the child
 * views, attaches the button's click handler and supplies the event tracker. Each constructor runs
 * init_, which registers this instance with its own notifier and injects the tracker. Inflation
 * happens in onFinishInflate, which runs either when the view comes from XML or when a build
 * factory calls it directly. The notifier then calls onViewChanged, which assigns the view fields
 * and finally runs loadViews.
 */
package com.Lornetor.view.school.classes.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolClassesHeader_
        extends SchoolClassesHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and wired at most once, even if onFinishInflate runs more
     * than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SchoolClassesHeader_(Context context) {
        super(context);
        init_();
    }

    public SchoolClassesHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SchoolClassesHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factories for creating the header in code: they construct it and inflate it at once, so the
     * returned view is ready for bind.
     */
    public static SchoolClassesHeader build(Context context) {
        SchoolClassesHeader_ instance_ = new SchoolClassesHeader_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_school_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier so the registration below goes to it, then restores
        // the previous notifier so other objects still being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventTracker = ExtendedEventTracker_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SchoolClassesHeader build(Context context, AttributeSet attrs) {
        SchoolClassesHeader_ instance_ = new SchoolClassesHeader_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SchoolClassesHeader build(Context context, AttributeSet attrs, int defStyle) {
        SchoolClassesHeader_ instance_ = new SchoolClassesHeader_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, and the field is then null
        // too.
        schoolName = (TextView) hasViews.findViewById(R.id.name);
        schoolProfile = (ImageView) hasViews.findViewById(R.id.school_profile);
        classesCount = (TextView) hasViews.findViewById(R.id.number_of_classes);
        description = (TextView) hasViews.findViewById(R.id.description);
        location = (TextView) hasViews.findViewById(R.id.location);
        subscriptionButton = (Button) hasViews.findViewById(R.id.subscription);

        {
            View view = hasViews.findViewById(R.id.subscription);
            // The click handler is attached only if the button exists in the inflated layout.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchoolClassesHeader_.this.clickedSubscribe();
                    }
                });
            }
        }

        // The AfterViews hook runs last, after every view field has been assigned.
        loadViews();
    }

}
