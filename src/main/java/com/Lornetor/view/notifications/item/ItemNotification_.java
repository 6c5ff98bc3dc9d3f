/*
 * Generated subclass of ItemNotification that inflates item_notification into itself and binds its
 * image and text fields. Each constructor registers the instance with its own notifier. The build
 * methods construct an instance and call onFinishInflate themselves, since no XML inflation runs
 * for views created in code.
 */
package com.Lornetor.view.notifications.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNotification_
        extends ItemNotification
        implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, whether onFinishInflate is called by build or by
     * the framework after XML inflation.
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

    public ItemNotification_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
            // Inflates the row layout into this view as its parent.
            inflate(getContext(), R.layout.item_notification, this);
            // Triggers onViewChanged, which binds the four child fields right after they exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration goes to it, then restores the
        // previous notifier for any enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNotification build(Context context, AttributeSet attrs) {
        ItemNotification_ instance = new ItemNotification_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemNotification build(Context context,
            AttributeSet attrs,
            int defStyle)
    {
        ItemNotification_ instance = new ItemNotification_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_notification; a missing one leaves its field null.
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile));
        contentText = ((TextView) hasViews.findViewById(R.id.content));
        timestampText = ((TextView) hasViews.findViewById(R.id.timestamp));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
    }

}
