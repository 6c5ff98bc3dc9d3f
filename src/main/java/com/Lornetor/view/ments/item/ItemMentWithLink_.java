/*
 * Completes ItemMentWithLink by inflating item_ment_with_link into the view once and assigning the
 * footer, header and content fields from the result. Every constructor registers the view with a
 * notifier of its own. onFinishInflate inflates the layout and notifies it, and the callback
 * onViewChanged resolves the children by id before the superclass's onFinishInflate is reached.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemWithLink;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentWithLink_ extends ItemMentWithLink implements HasViews, OnViewChangedListener {

    /**
     * Set when the layout is first inflated, so a second onFinishInflate, whether from build or
     * the framework, does not add the children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentWithLink_(Context context) {
        super(context);
        init_();
    }

    public ItemMentWithLink_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMentWithLink_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because code-made views miss the framework call, so the
     * returned item has its children ready for bind.
     */
    public static ItemMentWithLink build(Context context) {
        ItemMentWithLink_ instance = new ItemMentWithLink_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ment_with_link, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registers on whichever notifier is current, so this one is swapped in for
        // the call and the earlier notifier restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentWithLink build(Context context, AttributeSet attrs) {
        ItemMentWithLink_ instance = new ItemMentWithLink_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentWithLink build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentWithLink_ instance = new ItemMentWithLink_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if a child under these ids has another type; a
        // missing id leaves its field null.
        footer = (SubItemFooter) hasViews.findViewById(R.id.footer_view);
        header = (SubItemHeader) hasViews.findViewById(R.id.header_view);
        content = (SubItemWithLink) hasViews.findViewById(R.id.content_view);
    }

}
