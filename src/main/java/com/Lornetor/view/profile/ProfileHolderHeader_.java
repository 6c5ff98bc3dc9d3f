/*
 * A concrete ProfileHolderHeader that inflates R.layout.view_holder into itself and binds
 * emptyContainer. Each constructor registers this instance as a listener on its own private
 * notifier. onFinishInflate inflates once and then fires that notifier, which calls back into
 * onViewChanged to find the container. The static build methods construct the view and call
 * onFinishInflate directly, so a view built in code can take setHeight at once.
 */
package com.Lornetor.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileHolderHeader_
        extends ProfileHolderHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs both from build and
     * again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ProfileHolderHeader_(Context context) {
        super(context);
        init_();
    }

    public ProfileHolderHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileHolderHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ProfileHolderHeader build(Context context) {
        ProfileHolderHeader_ instance = new ProfileHolderHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_holder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches this listener to
        // it. It then restores the previous notifier, so registrations made elsewhere are not
        // moved.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileHolderHeader build(Context context, AttributeSet attrs) {
        ProfileHolderHeader_ instance = new ProfileHolderHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileHolderHeader build(Context context, AttributeSet attrs, int defStyle) {
        ProfileHolderHeader_ instance = new ProfileHolderHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast throws if the view with this id is not a LinearLayout; if the layout has no
        // such id, the field is left null.
        emptyContainer = (LinearLayout) hasViews.findViewById(R.id.profile_empty_container);
    }

}
