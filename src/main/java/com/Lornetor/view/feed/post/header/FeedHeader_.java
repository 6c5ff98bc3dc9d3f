/*
 * Concrete FeedHeader that inflates its layout into itself and fills the two child fields. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate() then
 * inflates the layout once and fires that notifier, which runs onViewChanged() to look up the
 * children. The static build() factories call onFinishInflate() themselves because views created
 * in code are not inflated from XML, so the header is usable as soon as build() returns.
 */
package com.Lornetor.view.feed.post.header;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.feed.post.header.noticeboard.RepresentView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedHeader_ extends FeedHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Makes any later onFinishInflate() call skip inflation and only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeedHeader_(Context context) {
        super(context);
        init_();
    }

    public FeedHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FeedHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static FeedHeader build(Context context) {
        FeedHeader_ instance = new FeedHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_feed_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register itself, then restores the
        // previous one so registrations made by other views are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FeedHeader build(Context context, AttributeSet attrs) {
        FeedHeader_ instance = new FeedHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FeedHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        FeedHeader_ instance = new FeedHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Children are found by id in the freshly inflated layout; bind() and applyNoticeboard()
        // in the parent rely on both being set.
        representNoticeboard = (RepresentView) hasViews.findViewById(R.id.represent_noticeboard);
        helperCard = (HelperCardView) hasViews.findViewById(R.id.helper_card);
    }
}
