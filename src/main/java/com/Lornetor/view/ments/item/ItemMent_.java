/*
 * Completes ItemMent by inflating item_ment into the view once and assigning the content, header
 * and footer fields from it. Here the content is a text section and the footer is held only as a
 * plain FrameLayout. Constructors register the view on its own notifier; onFinishInflate inflates
 * and notifies, so onViewChanged runs the lookups.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemWithText;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMent_ extends ItemMent implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is reached more than once for the same
     * view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMent_(Context context) {
        super(context);
        init_();
    }

    public ItemMent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code receives no onFinishInflate from the framework, so build calls it to
     * inflate the layout and fill the fields.
     */
    public static ItemMent build(Context context) {
        ItemMent_ instance = new ItemMent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call affects the current notifier only, so this instance's notifier
        // is put in place for it and the previous one then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMent build(Context context, AttributeSet attrs) {
        ItemMent_ instance = new ItemMent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMent build(Context context, AttributeSet attrs, int defStyle) {
        ItemMent_ instance = new ItemMent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = (SubItemWithText) hasViews.findViewById(R.id.content_view);
        header = (SubItemHeader) hasViews.findViewById(R.id.header_view);
        // The footer is typed only as FrameLayout, so any FrameLayout subclass under this id
        // passes the cast; other view types throw ClassCastException.
        footer = (FrameLayout) hasViews.findViewById(R.id.footer_view);
    }

}
