/*
 * Concrete form of the text item. Constructors register it on its own notifier, and the first
 * onFinishInflate inflates the text layout into this view and fires the notifier. onViewChanged
 * then binds the content view, routes its taps to clickedContent, and calls loadViews.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemWithText_
    extends SubItemWithText
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to a single run when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemWithText_(Context context) {
        super(context);
        init_();
    }

    public SubItemWithText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemWithText_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates and inflates at once, so the returned view already has content bound.
     */
    public static SubItemWithText build(Context context) {
        SubItemWithText_ instance = new SubItemWithText_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_with_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration goes through the static current notifier, so this instance's notifier is made
     * current for one call and the previous one is restored afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemWithText build(Context context, AttributeSet attrs) {
        SubItemWithText_ instance = new SubItemWithText_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemWithText build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubItemWithText_ instance = new SubItemWithText_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.findViewById(R.id.content));
        if (content!= null) {
            content.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithText_.this.clickedContent();
                }

            }
            );
        }
        // Must follow the content lookup, since loadViews calls setMinWidth on it.
        loadViews();
    }

}
