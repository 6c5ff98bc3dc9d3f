/*
 * Completes ItemMentWithVideo by inflating item_ment_with_video once and wiring its footer, header
 * and content fields to the children with those ids. Constructors register the view on its private
 * notifier. onFinishInflate inflates and then notifies, so onViewChanged runs the lookups before
 * the superclass's onFinishInflate.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemWithVideo;
import com.Lornetor.view.ments.item.footer.SubItemFooterWithoutShare;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentWithVideo_ extends ItemMentWithVideo implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated only once, even if onFinishInflate is called both by build
     * and by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private to this view; its only listener is the view itself, and notifying it invokes
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentWithVideo_(Context context) {
        super(context);
        init_();
    }

    public ItemMentWithVideo_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMentWithVideo_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemMentWithVideo build(Context context) {
        ItemMentWithVideo_ instance = new ItemMentWithVideo_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ment_with_video, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration lands on the current static notifier, so this instance's notifier is
        // installed for that call and the previous one reinstated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentWithVideo build(Context context, AttributeSet attrs) {
        ItemMentWithVideo_ instance = new ItemMentWithVideo_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentWithVideo build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentWithVideo_ instance = new ItemMentWithVideo_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A child with the wrong type under these ids makes the cast throw ClassCastException, and
        // an absent id leaves the field null.
        footer = (SubItemFooterWithoutShare) hasViews.findViewById(R.id.footer_view);
        header = (SubItemHeader) hasViews.findViewById(R.id.header_view);
        content = (SubItemWithVideo) hasViews.findViewById(R.id.content_view);
    }

}
