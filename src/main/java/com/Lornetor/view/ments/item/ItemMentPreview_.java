/*
 * Concrete ItemMentPreview that inflates item_ment_preview into itself and then resolves the
 * header, content, footer and overlay children into the fields that bind reads. Each constructor
 * registers the view with a notifier it owns. onFinishInflate inflates once and fires that
 * notifier, whose callback is onViewChanged. The build methods construct the view and call
 * onFinishInflate at once, so rows made in code are ready to bind.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemPreview;
import com.Lornetor.view.ments.item.footer.SubItemFooterOnlyOverflow;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentPreview_ extends ItemMentPreview implements HasViews, OnViewChangedListener {
    /**
     * True after the first inflation; a later onFinishInflate call skips inflate, so the children
     * are not added a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentPreview_(Context context) {
        super(context);
        this.init_();
    }

    public ItemMentPreview_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public ItemMentPreview_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static ItemMentPreview build(Context context) {
        ItemMentPreview_ instance = new ItemMentPreview_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.item_ment_preview, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // Reached on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current, and it is restored after
        // registering, so only this view's notifier holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentPreview build(Context context, AttributeSet attrs) {
        ItemMentPreview_ instance = new ItemMentPreview_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentPreview build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentPreview_ instance = new ItemMentPreview_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each lookup searches the inflated layout; an id absent from it leaves that field null, and
     * bind would then fail on it.
     */
    public void onViewChanged(HasViews hasViews) {
        this.content = ((SubItemPreview)hasViews.findViewById(R.id.content_view));
        this.footer = ((SubItemFooterOnlyOverflow)hasViews.findViewById(R.id.footer_view));
        this.header = ((SubItemHeader)hasViews.findViewById(R.id.header_view));
        this.alpha = hasViews.findViewById(R.id.alpha_view);
    }
}
