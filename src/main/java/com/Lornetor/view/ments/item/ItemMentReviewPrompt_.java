/*
 * Concrete ItemMentReviewPrompt that inflates item_ment_review_prompt into itself and wires its
 * two buttons to onClickPositive and onClickNegative. Each constructor registers the view with its
 * own notifier. onFinishInflate inflates once and fires that notifier, which runs onViewChanged to
 * attach the click listeners. The build methods construct the view and call onFinishInflate at
 * once, so rows made in code respond to taps without further setup.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentReviewPrompt_ extends ItemMentReviewPrompt implements HasViews, OnViewChangedListener {
    /**
     * Set on first inflation, so later onFinishInflate calls neither add the layout again nor
     * attach the click listeners again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentReviewPrompt_(Context context) {
        super(context);
        this.init_();
    }

    public ItemMentReviewPrompt_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public ItemMentReviewPrompt_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static ItemMentReviewPrompt build(Context context) {
        ItemMentReviewPrompt_ instance = new ItemMentReviewPrompt_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.item_ment_review_prompt, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // Always reached, whether or not this call inflated anything.
        super.onFinishInflate();
    }

    private void init_() {
        // The outer notifier is restored right after registering, so the registration goes only to
        // this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentReviewPrompt build(Context context, AttributeSet attrs) {
        ItemMentReviewPrompt_ instance = new ItemMentReviewPrompt_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentReviewPrompt build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentReviewPrompt_ instance = new ItemMentReviewPrompt_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        View view = hasViews.findViewById(R.id.positive_button);
        // A button missing from the layout is skipped instead of failing, which leaves that action
        // unwired.
        if(view != null) {
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemMentReviewPrompt_.this.onClickPositive();
                }
            });
        }

        // The same local is reused for the second button; each click listener calls back into this
        // row, which forwards to the review prompt listener.
        view = hasViews.findViewById(R.id.negative_button);
        if(view != null) {
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemMentReviewPrompt_.this.onClickNegative();
                }
            });
        }

    }
}
