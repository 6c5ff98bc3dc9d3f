/*
 * Concrete DescriptionView that inflates view_about_description into itself, assigns the
 * description and edit-container fields, and routes taps on the edit view to clickedEdit. The
 * constructors register the instance with its own notifier. The first onFinishInflate inflates the
 * layout and fires that notifier so onViewChanged can run the lookups. build creates and finishes
 * the view in one step for use from code.
 */
package com.Lornetor.view.about.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DescriptionView_
    extends DescriptionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeat onFinishInflate from inflating the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public DescriptionView_(Context context) {
        super(context);
        init_();
    }

    public DescriptionView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DescriptionView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DescriptionView build(Context context) {
        DescriptionView_ instance = new DescriptionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_about_description, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one
        // so nested views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DescriptionView build(Context context, AttributeSet attrs) {
        DescriptionView_ instance = new DescriptionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DescriptionView build(Context context, AttributeSet attrs, int defStyle) {
        DescriptionView_ instance = new DescriptionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        descriptionView = ((TextView) hasViews.findViewById(R.id.description));
        editContainer = ((LinearLayout) hasViews.findViewById(R.id.edit_container));
        // The edit view is looked up only to attach its click; DescriptionView keeps no field for
        // it.
        View view_edit = hasViews.findViewById(R.id.edit);
        // If the layout has no edit view, the click handler is never connected.
        if (view_edit!= null) {
            view_edit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedEdit();
                }

            }
            );
        }
    }

}
