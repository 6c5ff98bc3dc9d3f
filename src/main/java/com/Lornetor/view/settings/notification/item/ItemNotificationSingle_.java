/*
 * Builds an ItemNotificationSingle whose child views come from inflating
 * R.layout.item_default_switch into itself. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and then notifies, which runs
 * onViewChanged to assign title and toggle. The build factories call onFinishInflate themselves,
 * so rows made in code have their views before bind is called.
 */
package com.Lornetor.view.settings.notification.item;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNotificationSingle_
    extends ItemNotificationSingle
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and
     * again from view inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemNotificationSingle_(Context context) {
        super(context);
        init_();
    }

    public ItemNotificationSingle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemNotificationSingle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemNotificationSingle build(Context context) {
        ItemNotificationSingle_ instance = new ItemNotificationSingle_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_switch, this);
            // Notifying after inflation is what fills title and toggle; until then both are null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Static registration targets whichever notifier is current, so this instance's notifier
        // is swapped in just long enough to register, and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNotificationSingle build(Context context, AttributeSet attrs) {
        ItemNotificationSingle_ instance = new ItemNotificationSingle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemNotificationSingle build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemNotificationSingle_ instance = new ItemNotificationSingle_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toggle = ((SwitchCompat) hasViews.findViewById(R.id.toggle));
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}
