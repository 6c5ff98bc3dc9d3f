/*
 * Turns TingView into a view that fills itself from the view_about_ting layout and wires the
 * request_ting click to clickedRequestTing. Each constructor registers the instance with its own
 * notifier. Inflation happens once, whether it starts from a build method or from the framework,
 * and it fires that notifier; onViewChanged then binds the field and calls loadViews.
 */
package com.Lornetor.view.about.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_about_ting into itself, binds the request button and its click.
 */
public final class TingView_
    extends TingView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the single inflation. build calls onFinishInflate itself, and a view inflated from
     * XML gets the same call from the framework, so without this flag the layout could be added
     * twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public TingView_(Context context) {
        super(context);
        init_();
    }

    public TingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TingView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TingView build(Context context) {
        TingView_ instance = new TingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_about_ting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in just long enough for the registration to land on this
        // instance's notifier, then the previous one is put back so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TingView build(Context context, AttributeSet attrs) {
        TingView_ instance = new TingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TingView build(Context context, AttributeSet attrs, int defStyle) {
        TingView_ instance = new TingView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        requestTingView = ((TextView) hasViews.findViewById(R.id.request_ting));
        // A layout without request_ting leaves the field null and skips the click binding;
        // loadViews still runs.
        if (requestTingView != null) {
            requestTingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedRequestTing();
                }

            }
            );
        }
        loadViews();
    }

}
