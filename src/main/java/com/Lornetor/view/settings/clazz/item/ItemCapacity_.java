/*
 * AndroidAnnotations subclass of ItemCapacity that inflates its layout and binds its four text
 * views. Each constructor registers this instance with a private OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, whose onViewChanged call looks
 * the views up by id. The build methods construct the view and call onFinishInflate directly, so
 * bind can be called on the returned view at once.
 */
package com.Lornetor.view.settings.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemCapacity_
    extends ItemCapacity
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call skips inflating and notifying but still
     * reaches the superclass method.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemCapacity_(Context context) {
        super(context);
        init_();
    }

    public ItemCapacity_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemCapacity_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemCapacity build(Context context) {
        ItemCapacity_ instance = new ItemCapacity_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notification, because onViewChanged looks the views
            // up inside this freshly added layout.
            inflate(getContext(), R.layout.item_default_title_top_seperate, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this notifier the current one only while registering, then restores whatever was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemCapacity build(Context context, AttributeSet attrs) {
        ItemCapacity_ instance = new ItemCapacity_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemCapacity build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemCapacity_ instance = new ItemCapacity_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the view fields are set here; ItemCapacity declares no click handler or after-views
        // method to wire.
        secondTitle = ((TextView) hasViews.findViewById(R.id.second_title));
        firstTitle = ((TextView) hasViews.findViewById(R.id.first_title));
        secondSubTitle = ((TextView) hasViews.findViewById(R.id.second_sub_title));
        firstSubTitle = ((TextView) hasViews.findViewById(R.id.first_sub_title));
    }

}
