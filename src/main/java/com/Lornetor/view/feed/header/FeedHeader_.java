/*
 * A concrete FeedHeader that fills itself from the feed_header layout, finds the buttons and
 * helper card by id, and wires the button clicks to tabbedNewsfeed and tabbedNoticeboard.
 * Construction registers the instance with its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to bind
 * the fields. The static build methods run the same sequence for headers created in code.
 */
package com.Lornetor.view.feed.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedHeader_
    extends FeedHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind only once, however many times it is called.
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

    public FeedHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for headers created in code: calling onFinishInflate right away means the child
     * views and click listeners exist by the time build returns.
     */
    public static FeedHeader build(Context context) {
        FeedHeader_ instance_ = new FeedHeader_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.feed_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier the current one just long enough to register itself, then
     * restores the previous one, so the registration does not land on a notifier that belongs to
     * another view.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static FeedHeader build(Context context, AttributeSet attrs) {
        FeedHeader_ instance_ = new FeedHeader_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static FeedHeader build(Context context, AttributeSet attrs, int defStyle) {
        FeedHeader_ instance_ = new FeedHeader_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Fields are assigned before the click listeners, so the handlers find them set; a button
     * missing from the layout is skipped rather than causing a failure.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        helperCardView = ((HelperCardView) hasViews.findViewById(R.id.helperCardView));
        newsfeedButton = ((Button) hasViews.findViewById(R.id.newsfeedButton));
        noticeboardButton = ((Button) hasViews.findViewById(R.id.noticeboardButton));
        {
            View view = hasViews.findViewById(R.id.newsfeedButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedHeader_.this.tabbedNewsfeed();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.noticeboardButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedHeader_.this.tabbedNoticeboard();
                    }
                });
            }
        }
    }

}
