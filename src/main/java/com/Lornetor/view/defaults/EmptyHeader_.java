/*
 * Subclass that inflates view_space_header into itself and binds emptyView. Each constructor
 * registers the instance with its own notifier. onFinishInflate, called by build or by the
 * framework after XML inflation, inflates once and notifies, which runs onViewChanged to find the
 * view.
 */
package com.Lornetor.view.defaults;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyHeader_
        extends EmptyHeader
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyHeader_(Context context) {
        super(context);
        init_();
    }

    public EmptyHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static EmptyHeader build(Context context) {
        EmptyHeader_ instance = new EmptyHeader_(context);
        // The framework never calls onFinishInflate for a view made in code, so build calls it to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_space_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registers on whichever notifier is current, so this one is swapped in for
        // the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EmptyHeader build(Context context, AttributeSet attrs) {
        EmptyHeader_ instance = new EmptyHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyHeader build(Context context, AttributeSet attrs, int defStyle) {
        EmptyHeader_ instance = new EmptyHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up emptyView by id in the layout just inflated into this view.
        emptyView = hasViews.findViewById(R.id.empty_view);
    }

}
