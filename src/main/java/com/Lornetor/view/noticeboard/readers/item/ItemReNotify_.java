/*
 * Inflates the progress-bar row layout into itself, then looks up the progress bar and title
 * fields. Each build factory creates an instance and calls onFinishInflate itself, because the
 * framework never inflates a view made in code. Until that call runs, both fields are null and
 * bind would fail.
 */
package com.Lornetor.view.noticeboard.readers.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.custom.LoadingView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemReNotify_
    extends ItemReNotify
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when build calls onFinishInflate and the
     * framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemReNotify_(Context context) {
        super(context);
        init_();
    }

    public ItemReNotify_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemReNotify_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemReNotify build(Context context) {
        ItemReNotify_ instance = new ItemReNotify_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_progressbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register this view as its
        // listener, then restores the previous notifier so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemReNotify build(Context context, AttributeSet attrs) {
        ItemReNotify_ instance = new ItemReNotify_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemReNotify build(Context context, AttributeSet attrs, int defStyle) {
        ItemReNotify_ instance = new ItemReNotify_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called through notifyViewChanged after inflation; fills the fields from the inflated
        // children.
        progressBar = ((LoadingView) hasViews.findViewById(R.id.progressbar));
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}
