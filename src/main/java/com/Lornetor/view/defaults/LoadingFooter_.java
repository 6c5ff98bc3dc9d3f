/*
 * Subclass that inflates view_loading_footer into itself and binds spaceView, noContentView and
 * progressContainer. Each constructor registers the instance with its own notifier.
 * onFinishInflate, run by build or by the framework after XML inflation, inflates at most once and
 * triggers onViewChanged.
 */
package com.Lornetor.view.defaults;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingFooter_
        extends LoadingFooter
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation, so later onFinishInflate calls skip inflating and rebinding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadingFooter_(Context context) {
        super(context);
        init_();
    }

    public LoadingFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoadingFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LoadingFooter build(Context context) {
        LoadingFooter_ instance = new LoadingFooter_(context);
        // Views made in code get no onFinishInflate call from the framework, so build makes it.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this instance's notifier is installed for
        // the call and the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoadingFooter build(Context context, AttributeSet attrs) {
        LoadingFooter_ instance = new LoadingFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingFooter build(Context context, AttributeSet attrs, int defStyle) {
        LoadingFooter_ instance = new LoadingFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        spaceView = hasViews.findViewById(R.id.space_view);
        // The casts assume no_content is a TextView and progress_container a LinearLayout in the
        // layout; any other type throws ClassCastException.
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
    }

}
