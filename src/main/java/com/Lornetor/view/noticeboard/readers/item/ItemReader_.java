/*
 * Inflates the title-on-top row layout into itself, then fills the title, subtitle and image
 * fields from it. Each build factory creates an instance and calls onFinishInflate directly,
 * because the framework does not inflate a view created in code. Before that call the fields are
 * null.
 */
package com.Lornetor.view.noticeboard.readers.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemReader_
    extends ItemReader
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated once even if both build and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemReader_(Context context) {
        super(context);
        init_();
    }

    public ItemReader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemReader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemReader build(Context context) {
        ItemReader_ instance = new ItemReader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top, this);
            // Triggers onViewChanged, which looks up the child views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier, registers the view with it, then restores the old notifier,
     * so the listener is tied to this instance alone.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemReader build(Context context, AttributeSet attrs) {
        ItemReader_ instance = new ItemReader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemReader build(Context context, AttributeSet attrs, int defStyle) {
        ItemReader_ instance = new ItemReader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}
