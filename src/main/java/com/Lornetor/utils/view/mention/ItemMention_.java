/*
 * Subclass that inflates the item_default_with_mention layout into this view once, then fills the
 * view fields and attaches the container's click handler. Each constructor registers this instance
 * with its own notifier. build() calls onFinishInflate itself because a view made in code gets no
 * inflation callback, while a view inflated from XML gets it from the framework.
 */
package com.Lornetor.utils.view.mention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMention_
        extends ItemMention
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called by both build() and
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMention_(Context context) {
        super(context);
        init_();
    }

    public ItemMention_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMention_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemMention_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemMention build(Context context) {
        ItemMention_ instance = new ItemMention_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_with_mention, this);
            // Fires onViewChanged, which binds the fields before super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration, so this listener goes to this
        // instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMention build(Context context, AttributeSet attrs) {
        ItemMention_ instance = new ItemMention_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMention build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemMention_ instance = new ItemMention_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMention build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemMention_ instance = new ItemMention_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; a missing item_container leaves the row without a click handler.
        titleView = (TextView) hasViews.findViewById(R.id.title);
        imageView = (ImageView) hasViews.findViewById(R.id.image);
        View view_item_container = hasViews.findViewById(R.id.item_container);
        if (view_item_container != null) {
            view_item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to ItemMention.onClickedItem, which passes the bound mention to the
                    // listener.
                    onClickedItem();
                }
            });
        }
    }
}
