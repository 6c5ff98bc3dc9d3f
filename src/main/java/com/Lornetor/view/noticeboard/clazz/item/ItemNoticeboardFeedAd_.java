/*
 * Builds the feed ad item view and connects its views. Construction registers the instance with
 * its own view-change notifier, onFinishInflate inflates item_noticeboard_ad once and fires that
 * notifier, and onViewChanged fills the name, content and move_ads fields and attaches click
 * handlers. Both move_ads and content call the inherited clickedBanner, so either one reports the
 * bound advertisement. The build methods run the constructor and onFinishInflate together,
 * returning a view ready for setListener and bind.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNoticeboardFeedAd_
    extends ItemNoticeboardFeedAd
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls, from build and then from the framework,
     * skip reinflating and only run the superclass step.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemNoticeboardFeedAd_(Context context) {
        super(context);
        init_();
    }

    public ItemNoticeboardFeedAd_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemNoticeboardFeedAd_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemNoticeboardFeedAd build(Context context) {
        ItemNoticeboardFeedAd_ instance_ = new ItemNoticeboardFeedAd_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard_ad, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only long enough to register itself, then puts
        // back the earlier one, so the registration is tied to this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNoticeboardFeedAd build(Context context, AttributeSet attrs) {
        ItemNoticeboardFeedAd_ instance_ = new ItemNoticeboardFeedAd_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemNoticeboardFeedAd build(Context context, AttributeSet attrs, int defStyle) {
        ItemNoticeboardFeedAd_ instance_ = new ItemNoticeboardFeedAd_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.findViewById(R.id.name));
        moveAds = ((Button) hasViews.findViewById(R.id.move_ads));
        content = ((TextView) hasViews.findViewById(R.id.content));
        {
            View view = hasViews.findViewById(R.id.move_ads);
            // Handlers are attached only to views that exist in the layout.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemNoticeboardFeedAd_.this.clickedBanner();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.content);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemNoticeboardFeedAd_.this.clickedBanner();
                    }

                }
                );
            }
        }
    }

}
