/*
 * Concrete ItemMentShareLink that inflates item_ment_with_share_including_link into itself and
 * then resolves the header, content and footer children into the fields bind uses. Each
 * constructor registers the view with its own notifier. onFinishInflate inflates once and fires
 * that notifier, which calls onViewChanged to set the fields. The build methods construct the view
 * and call onFinishInflate immediately, so rows made in code are ready before bind.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemShareIncludeLink;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentShareLink_ extends ItemMentShareLink implements HasViews, OnViewChangedListener {
    /**
     * Marks the first inflation; later onFinishInflate calls skip inflate, so the layout's
     * children are not added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentShareLink_(Context context) {
        super(context);
        this.init_();
    }

    public ItemMentShareLink_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public ItemMentShareLink_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static ItemMentShareLink build(Context context) {
        ItemMentShareLink_ instance = new ItemMentShareLink_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.item_ment_with_share_including_link, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // Runs on every call, including when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The previously current notifier is saved and put back after registering, so only this
        // view's own notifier receives the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentShareLink build(Context context, AttributeSet attrs) {
        ItemMentShareLink_ instance = new ItemMentShareLink_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentShareLink build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentShareLink_ instance = new ItemMentShareLink_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The casts fail if a layout id points at a view of another type; an id missing from the
     * layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        this.content = ((SubItemShareIncludeLink)hasViews.findViewById(R.id.content_view));
        this.footer = ((SubItemFooter)hasViews.findViewById(R.id.footer_view));
        this.header = ((SubItemHeader)hasViews.findViewById(R.id.header_view));
    }
}
