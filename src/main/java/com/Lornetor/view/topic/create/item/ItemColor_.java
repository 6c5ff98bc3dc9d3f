/*
 * Subclass of ItemColor that inflates the item layout into itself and fills the image field once
 * the views exist. Each constructor registers this view with its own change notifier. build or
 * onFinishInflate then inflates the layout and fires that notifier, which calls onViewChanged to
 * look up the ImageView. bind and setSelected depend on that lookup, because image stays null
 * until it runs.
 */
package com.Lornetor.view.topic.create.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemColor_
        extends ItemColor
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout twice, because build calls onFinishInflate directly and
     * the framework may call it again after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    public ItemColor_(Context context) {
        super(context);
        init_();
    }

    public ItemColor_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemColor_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemColor build(Context context) {
        ItemColor_ instance = new ItemColor_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_color, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only for the registration and the previous one is
        // then restored. That way the listener is attached to this view's notifier, not to
        // whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemColor build(Context context, AttributeSet attrs) {
        ItemColor_ instance = new ItemColor_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemColor build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemColor_ instance = new ItemColor_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.findViewById(R.id.item));
    }

}
