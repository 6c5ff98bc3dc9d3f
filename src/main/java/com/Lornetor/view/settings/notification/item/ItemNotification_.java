/*
 * Builds an ItemNotification by inflating R.layout.item_default_title_top_with_switch into itself
 * and then resolving the title, switch, subtitle and image views from it. Constructors register
 * with a private notifier, onFinishInflate inflates once and notifies, and onViewChanged assigns
 * the four fields. Because build calls onFinishInflate, those fields are set before bind, which
 * uses all four.
 */
package com.Lornetor.view.settings.notification.item;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNotification_
    extends ItemNotification
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so a second onFinishInflate call only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemNotification_(Context context) {
        super(context);
        init_();
    }

    public ItemNotification_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemNotification_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemNotification build(Context context) {
        ItemNotification_ instance = new ItemNotification_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_switch, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current, so this one is installed
        // briefly and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNotification build(Context context, AttributeSet attrs) {
        ItemNotification_ instance = new ItemNotification_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemNotification build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemNotification_ instance = new ItemNotification_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toggle = ((SwitchCompat) hasViews.findViewById(R.id.toggle));
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        image = ((ImageView) hasViews.findViewById(R.id.image));
    }

}
