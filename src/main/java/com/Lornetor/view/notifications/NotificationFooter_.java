/*
 * Concrete notification footer that inflates its layout into itself and assigns the inherited
 * spacer, progress and empty-content views. Each constructor registers the instance with its own
 * notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged. The
 * build factories construct an instance and call onFinishInflate themselves, for footers created
 * in code rather than from XML.
 */
package com.Lornetor.view.notifications;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFooter_ extends NotificationFooter implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen once, even if onFinishInflate is called both from build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationFooter_(Context context) {
        super(context);
        init_();
    }

    public NotificationFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NotificationFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NotificationFooter build(Context context) {
        NotificationFooter_ instance = new NotificationFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation comes before the notifier fires, so the three ids can be found.
            inflate(getContext(), R.layout.view_loading_footer_notification, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NotificationFooter build(Context context, AttributeSet attrs) {
        NotificationFooter_ instance = new NotificationFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NotificationFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        NotificationFooter_ instance = new NotificationFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        spaceView = hasViews.findViewById(R.id.space_view);
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
        // Unlike the write header, nothing runs after these lookups; the three inherited fields
        // are only assigned, and any of them is null if its id is absent.
        noContentView = (TextView) hasViews.findViewById(R.id.no_content);
    }
}
