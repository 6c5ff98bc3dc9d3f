/*
 * Concrete row view that inflates the default user-setting item layout into itself and fills the
 * parent's title and subtitle fields. Every constructor registers the view with its own notifier.
 * onFinishInflate runs the inflation only once and notifies, so onViewChanged can look up both
 * views.
 */
package com.Lornetor.view.settings.user.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemUserSetting_ extends ItemUserSetting
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so repeated onFinishInflate calls, whether from build or from
     * the framework, add the layout only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemUserSetting_(Context context) {
        super(context);
        init_();
    }

    public ItemUserSetting_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemUserSetting_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Inflates immediately, so the returned row is ready for bind.
     */
    public static ItemUserSetting build(Context context) {
        ItemUserSetting_ instance = new ItemUserSetting_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_user_setting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this notifier just long enough to register with it, then restores the previous
        // one so the registration stays scoped to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemUserSetting build(Context context, AttributeSet attrs) {
        ItemUserSetting_ instance = new ItemUserSetting_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemUserSetting build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemUserSetting_ instance = new ItemUserSetting_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Only looks up views. No click handlers or after-views hook are attached for this row.
     */
    public void onViewChanged(HasViews hasViews) {
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
    }

}
