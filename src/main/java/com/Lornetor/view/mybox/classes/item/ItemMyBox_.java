/*
 * Concrete form of ItemMyBox that inflates its layout into itself and binds the three view fields
 * by id. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate then inflates once and notifies that notifier, which calls onViewChanged to look
 * the views up. The static build methods construct the view and call onFinishInflate straight
 * away, so rows created in Java are ready to bind when returned.
 */
package com.Lornetor.view.mybox.classes.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMyBox_ extends ItemMyBox
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes onFinishInflate inflate and notify only on its first call; any later call only reaches
     * the parent method, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;

    public ItemMyBox_(Context context) {
        super(context);
        init_();
    }

    public ItemMyBox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMyBox_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemMyBox build(Context context) {
        ItemMyBox_ instance = new ItemMyBox_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_mybox, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register the listener on it, then
        // restores the previous global notifier so other views keep registering with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMyBox build(Context context, AttributeSet attrs) {
        ItemMyBox_ instance = new ItemMyBox_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMyBox build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemMyBox_ instance = new ItemMyBox_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        files = ((TextView) hasViews.findViewById(R.id.files));
        image = ((ImageView) hasViews.findViewById(R.id.image));
    }

}
