/*
 * Inflates the progress-bar row layout into itself, then fills the title field. The build
 * factories create the view and call onFinishInflate themselves, because the framework does not
 * inflate a view made in code. bind must not run before that, while title is still null.
 */
package com.Lornetor.view.noticeboard.readers.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewAll_
    extends ItemViewAll
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops onFinishInflate from inflating a second time when build has already called it and the
     * framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewAll_(Context context) {
        super(context);
        init_();
    }

    public ItemViewAll_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewAll_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemViewAll build(Context context) {
        ItemViewAll_ instance = new ItemViewAll_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_progressbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this view as the listener on its own notifier by making that notifier current
     * briefly, then putting the previous one back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewAll build(Context context, AttributeSet attrs) {
        ItemViewAll_ instance = new ItemViewAll_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewAll build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewAll_ instance = new ItemViewAll_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once after inflation, through notifyViewChanged.
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}
