/*
 * Concrete ItemMentAds that inflates the item_ment_ads layout into itself, then looks up the
 * header and content children so the fields bind reads are set. Each constructor registers the
 * view with its own notifier. onFinishInflate inflates once and then fires that notifier, which
 * calls onViewChanged to fill the fields. The static build methods construct the view and call
 * onFinishInflate right away, for rows made in code rather than from XML.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemWithAds;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentAds_ extends ItemMentAds implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating twice, since onFinishInflate runs both from build and when Android
     * inflates the view from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentAds_(Context context) {
        super(context);
        this.init_();
    }

    public ItemMentAds_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public ItemMentAds_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static ItemMentAds build(Context context) {
        ItemMentAds_ instance = new ItemMentAds_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.item_ment_ads, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // The superclass call runs on every call, whether or not inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped out only for the registration and then put back, so this
        // view registers with its own notifier and any outer one is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentAds build(Context context, AttributeSet attrs) {
        ItemMentAds_ instance = new ItemMentAds_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentAds build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentAds_ instance = new ItemMentAds_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        this.header = ((SubItemHeader)hasViews.findViewById(R.id.header_view));
        // An id missing from the layout leaves its field null.
        this.content = ((SubItemWithAds)hasViews.findViewById(R.id.content_view));
    }
}
