/*
 * Subclass that inflates and binds the views for StartClassFooter. Each constructor registers it
 * with its own OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that
 * notifier, and onViewChanged then finds the button, wires its click to onClickActionButton and
 * runs loadViews. The build factories construct the footer and call onFinishInflate themselves,
 * for code that creates it without XML inflation.
 */
package com.Lornetor.view.school.classes.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartClassFooter_ extends StartClassFooter implements HasViews,
    OnViewChangedListener {

    /**
     * Keeps onFinishInflate from inflating and binding the layout more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StartClassFooter_(Context context) {
        super(context);
        init_();
    }

    public StartClassFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StartClassFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static StartClassFooter build(Context context) {
        StartClassFooter_ instance = new StartClassFooter_(context);
        // No XML inflater calls onFinishInflate here, so build does it, and the returned footer
        // already has its children and its label.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_action_button_start_class_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // one, so the listener is attached to this view's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StartClassFooter build(Context context, AttributeSet attrs) {
        StartClassFooter_ instance = new StartClassFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StartClassFooter build(Context context, AttributeSet attrs, int defStyle) {
        StartClassFooter_ instance = new StartClassFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionButton = (TextView) hasViews.findViewById(R.id.action_button);
        // Null when the inflated layout has no view with that id; in that case the click listener
        // is not attached.
        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartClassFooter_.this.onClickActionButton(view);
                }
            });
        }
        loadViews();
    }

}
