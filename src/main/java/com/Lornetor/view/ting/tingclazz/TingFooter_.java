/*
 * View subclass that inflates the ting footer layout into itself and binds its views. Each
 * constructor registers this view as a listener on its own notifier. onFinishInflate() inflates
 * the layout once and notifies, and onViewChanged() then binds the parent's progress, no-content
 * and spacer views as well as the guide. The static build() methods construct the view and call
 * onFinishInflate() directly, for creating it from code rather than from XML.
 */
package com.Lornetor.view.ting.tingclazz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TingFooter_
        extends TingFooter
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * onFinishInflate() can be reached both from build() and after XML inflation; this flag makes
     * the layout inflate only once.
     */
    private boolean alreadyInflated_ = false;

    public TingFooter_(Context context) {
        super(context);
        init_();
    }

    public TingFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TingFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TingFooter build(Context context) {
        TingFooter_ instance = new TingFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_ting_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate() runs on every call, after the views are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current only long enough to register on it, then the
        // caller's notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TingFooter build(Context context, AttributeSet attrs) {
        TingFooter_ instance = new TingFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TingFooter build(Context context, AttributeSet attrs, int defStyle) {
        TingFooter_ instance = new TingFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        spaceView = hasViews.findViewById(R.id.space_view);
        tingGuide = hasViews.findViewById(R.id.ting_guide);
    }

}
