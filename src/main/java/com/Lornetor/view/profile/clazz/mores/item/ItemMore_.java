/*
 * A concrete ItemMore that inflates R.layout.item_more into itself and sets the two view fields.
 * Each constructor registers this view with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged to look up the title
 * and image views by id. The static build methods construct the view and call onFinishInflate at
 * once, because a view created in code never gets that callback from a layout inflater.
 */
package com.Lornetor.view.profile.clazz.mores.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMore_ extends ItemMore
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice, since onFinishInflate can run from build and
     * again from a layout inflater.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMore_(Context context) {
        super(context);
        init_();
    }

    public ItemMore_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMore_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemMore build(Context context) {
        ItemMore_ instance = new ItemMore_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent, so the layout's children end up inside this
            // LinearLayout.
            inflate(getContext(), R.layout.item_more, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so that registerOnViewChangedListener attaches to it and
        // not to whichever notifier is current. The previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMore build(Context context, AttributeSet attrs) {
        ItemMore_ instance = new ItemMore_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMore build(Context context, AttributeSet attrs, int defStyle) {
        ItemMore_ instance = new ItemMore_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs when notifyViewChanged fires. Until then both inherited fields are null and bind
        // would fail.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        iconView = ((ImageView) hasViews.findViewById(R.id.image));
    }

}
