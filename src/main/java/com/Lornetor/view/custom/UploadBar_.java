/*
 * Generated AndroidAnnotations subclass of UploadBar that inflates view_upload_bar into itself
 * once and then binds the two child views in onViewChanged. Each constructor registers this view
 * with its own notifier. onFinishInflate inflates the layout and fires that notifier. The static
 * build() factories call onFinishInflate themselves, because no layout inflater does so for views
 * created in code.
 */
package com.Lornetor.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadBar_ extends UploadBar implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate runs both from build() and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UploadBar_(Context context) {
        super(context);
        init_();
    }

    public UploadBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UploadBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UploadBar build(Context context) {
        UploadBar_ instance_ = new UploadBar_(context);
        // Called by hand so that views built in code are inflated and bound before they are
        // returned.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_upload_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier as the static current one, registers with it, and then
        // restores the previous one. This keeps the registration from reaching an outer notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static UploadBar build(Context context, AttributeSet attrs) {
        UploadBar_ instance_ = new UploadBar_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static UploadBar build(Context context, AttributeSet attrs, int defStyle) {
        UploadBar_ instance_ = new UploadBar_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation, so both ids are found inside the inflated layout.
        numberOfText = (TextView) hasViews.findViewById(R.id.number_of);
        progressBar = hasViews.findViewById(R.id.progress_bar);
    }

}
