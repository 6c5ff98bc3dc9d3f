/*
 * Builds a post footer from R.layout.sub_item_ment_round_footer_without_share and connects its
 * comment, overflow and light views to the inherited comment(), overflow(view) and lightUp()
 * methods. Each constructor registers the instance with its own AndroidAnnotations
 * OnViewChangedNotifier. The static build methods then call onFinishInflate, which inflates the
 * layout once and fires that notifier, so onViewChanged looks up the child views and attaches
 * click listeners. A view created from XML takes the same path through Android's own
 * onFinishInflate call. lightImage is looked up here but gets no click listener.
 */
package com.Lornetor.view.ments.item.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemFooterWithoutShare_ extends SubItemFooterWithoutShare
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice, since onFinishInflate can run from build and
     * also from the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view as its listener and is fired once, right after the layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public SubItemFooterWithoutShare_(Context context) {
        super(context);
        init_();
    }

    public SubItemFooterWithoutShare_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemFooterWithoutShare_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * An instance made with new is never passed through an XML inflater, so calling
     * onFinishInflate here is what fills it with children.
     */
    public static SubItemFooterWithoutShare build(Context context) {
        SubItemFooterWithoutShare_ instance = new SubItemFooterWithoutShare_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_round_footer_without_share, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, even when inflation is skipped because it
        // already happened.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration lands on it, then
        // restores the previous notifier so views being built around this one keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemFooterWithoutShare build(Context context, AttributeSet attrs) {
        SubItemFooterWithoutShare_ instance = new SubItemFooterWithoutShare_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemFooterWithoutShare build(Context context, AttributeSet attrs, int defStyle) {
        SubItemFooterWithoutShare_ instance = new SubItemFooterWithoutShare_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the inflated layout has no view with that id, which is why
        // each listener below is attached only after a null check.
        overflowIcon = ((ImageView) hasViews.findViewById(R.id.overflow));
        commentText = ((TextView) hasViews.findViewById(R.id.comment));
        lightText = ((TextView) hasViews.findViewById(R.id.light));
        lightUpCountText = ((TextView) hasViews.findViewById(R.id.lightup_count));
        displayContainer = (hasViews.findViewById(R.id.display_container));
        commentCountText = ((TextView) hasViews.findViewById(R.id.comment_count));
        lightImage = ((ImageView) hasViews.findViewById(R.id.light_image));

        if (commentText != null) {
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooterWithoutShare_.this.comment();
                }
            });
        }
        if (overflowIcon != null) {
            overflowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooterWithoutShare_.this.overflow(view);
                }
            });
        }
        if (lightText != null) {
            lightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooterWithoutShare_.this.lightUp();
                }
            });
        }
    }
}
