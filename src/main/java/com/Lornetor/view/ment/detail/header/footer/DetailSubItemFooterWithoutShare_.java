/*
 * AndroidAnnotations subclass of DetailSubItemFooterWithoutShare that inflates its layout and
 * binds its views. Constructors register this view for view-change callbacks. build constructs an
 * instance and calls onFinishInflate, which inflates the without-share layout into the view once
 * and fires onViewChanged. That callback fills lightText, commentText and lightImage by id. It
 * sends clicks on the comment view to comment and clicks on the light label to lightUp, so bind
 * and the click handlers rely on it having run.
 */
package com.Lornetor.view.ment.detail.header.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailSubItemFooterWithoutShare_
    extends DetailSubItemFooterWithoutShare
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a later call from the framework, after build has
     * already run it, does not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailSubItemFooterWithoutShare_(Context context) {
        super(context);
        init_();
    }

    public DetailSubItemFooterWithoutShare_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailSubItemFooterWithoutShare_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static DetailSubItemFooterWithoutShare build(Context context) {
        DetailSubItemFooterWithoutShare_ instance = new DetailSubItemFooterWithoutShare_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_footer_without_share, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own only while registering. This
        // way the listener lands on this instance's notifier, and the previous one is restored for
        // any outer view being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailSubItemFooterWithoutShare build(Context context, AttributeSet attrs) {
        DetailSubItemFooterWithoutShare_ instance = new DetailSubItemFooterWithoutShare_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSubItemFooterWithoutShare build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetailSubItemFooterWithoutShare_ instance = new DetailSubItemFooterWithoutShare_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lightText = ((TextView) hasViews.findViewById(R.id.light));
        commentText = ((TextView) hasViews.findViewById(R.id.comment));
        lightImage = ((ImageView) hasViews.findViewById(R.id.light_image));
        // Missing views are left null without a click handler. The light image gets no handler, so
        // taps reach lightUp only through the label.
        if (commentText!= null) {
            commentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment();
                }
            });
        }
        if (lightText!= null) {
            lightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    lightUp();
                }
            });
        }
    }

}
