/*
 * Builds the class-about header view: each build factory creates the view and calls
 * onFinishInflate itself, which inflates view_holder_class_about into this LinearLayout and
 * notifies view-change listeners. The alreadyInflated_ flag keeps that inflation to one time, even
 * if the framework also calls onFinishInflate after XML inflation.
 */
package com.Lornetor.view.about.clazz;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassAboutHeader_ extends ClassAboutHeader implements HasViews {

    /**
     * Turns true on the first onFinishInflate; later calls go straight to super.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassAboutHeader_(Context context) {
        super(context);
        init_();
    }

    public ClassAboutHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassAboutHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made with new never gets onFinishInflate from an inflater, so build calls it to fill
     * in the layout.
     */
    public static ClassAboutHeader build(Context context) {
        ClassAboutHeader_ instance = new ClassAboutHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_holder_class_about, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier and restores the previous one at once, so nothing is
     * registered on it here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassAboutHeader build(Context context, AttributeSet attrs) {
        ClassAboutHeader_ instance = new ClassAboutHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassAboutHeader build(Context context, AttributeSet attrs, int defStyle) {
        ClassAboutHeader_ instance = new ClassAboutHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
