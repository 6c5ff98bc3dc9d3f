/*
 * Turns the share ment item into a ready view by inflating item_ment_with_share into itself and
 * filling the inherited header, content and footer fields from that layout. Each constructor
 * registers the instance on its own notifier. onFinishInflate inflates once and then fires that
 * notifier, which calls onViewChanged to look the children up by id.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemShare;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentShare_ extends ItemMentShare implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, for example when build has already called onFinishInflate
     * and the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentShare_(Context context) {
        super(context);
        init_();
    }

    public ItemMentShare_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMentShare_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so this call inflates the
     * layout and assigns the child fields before the view is returned.
     */
    public static ItemMentShare build(Context context) {
        ItemMentShare_ instance = new ItemMentShare_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ment_with_share, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call adds to whichever notifier is current, so this instance's
        // notifier is swapped in first and the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentShare build(Context context, AttributeSet attrs) {
        ItemMentShare_ instance = new ItemMentShare_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentShare build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentShare_ instance = new ItemMentShare_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A child with this id but a different type throws ClassCastException here; a missing id
        // leaves the field null.
        footer = (SubItemFooter) hasViews.findViewById(R.id.footer_view);
        content = (SubItemShare) hasViews.findViewById(R.id.content_view);
        header = (SubItemHeader) hasViews.findViewById(R.id.header_view);
    }

}
