/*
 * Completes ItemMentWithImages by inflating item_ment_with_images into the view and wiring its
 * footer, header and content fields to the children with matching ids. Constructors hook the
 * instance into a private notifier. onFinishInflate inflates the layout a single time, then fires
 * the notifier so that onViewChanged performs the lookups before the superclass's onFinishInflate
 * runs.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemWithImages;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentWithImages_ extends ItemMentWithImages implements HasViews, OnViewChangedListener {

    /**
     * Becomes true on the first onFinishInflate, so repeated calls neither re-inflate nor re-run
     * the lookups.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentWithImages_(Context context) {
        super(context);
        init_();
    }

    public ItemMentWithImages_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMentWithImages_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * onFinishInflate is called explicitly because a view built in code never receives it from the
     * framework; without this call the child fields stay null.
     */
    public static ItemMentWithImages build(Context context) {
        ItemMentWithImages_ instance = new ItemMentWithImages_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ment_with_images, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current static notifier, so this instance's notifier replaces
        // it briefly and the one in place before is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentWithImages build(Context context, AttributeSet attrs) {
        ItemMentWithImages_ instance = new ItemMentWithImages_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentWithImages build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentWithImages_ instance = new ItemMentWithImages_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout child of another type under one of these ids throws ClassCastException, and an
        // absent id leaves the field null.
        footer = (SubItemFooter) hasViews.findViewById(R.id.footer_view);
        header = (SubItemHeader) hasViews.findViewById(R.id.header_view);
        content = (SubItemWithImages) hasViews.findViewById(R.id.content_view);
    }

}
