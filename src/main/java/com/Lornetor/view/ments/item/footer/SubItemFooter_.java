/*
 * Builds a post footer with sharing from R.layout.sub_item_ment_round_footer and routes taps on
 * its comment, light, light image, share and overflow views to the inherited handlers. The
 * constructors register the instance with a private AndroidAnnotations notifier. onFinishInflate,
 * called by build or by Android after XML inflation, inflates the layout at most once and then
 * fires the notifier. That call reaches onViewChanged, which fills the inherited view fields and
 * attaches the listeners. The view fields stay null until that first onFinishInflate, so the
 * subclass must not touch them earlier.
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

public final class SubItemFooter_ extends SubItemFooter
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls neither re-add children nor re-fire
     * onViewChanged.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Has only this view registered on it; it is fired after inflation to bind fields and
     * listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public SubItemFooter_(Context context) {
        super(context);
        init_();
    }

    public SubItemFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * An instance created in code has no inflater to call onFinishInflate, so build calls it to
     * populate the children before returning.
     */
    public static SubItemFooter build(Context context) {
        SubItemFooter_ instance = new SubItemFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's children directly inside this view.
            inflate(getContext(), R.layout.sub_item_ment_round_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the duration of the registration call, then
        // puts the previous one back so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemFooter build(Context context, AttributeSet attrs) {
        SubItemFooter_ instance = new SubItemFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemFooter build(Context context, AttributeSet attrs, int defStyle) {
        SubItemFooter_ instance = new SubItemFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields is left null if the layout lacks the matching id.
        lightText = ((TextView) hasViews.findViewById(R.id.light));
        commentText = ((TextView) hasViews.findViewById(R.id.comment));
        lightUpCountText = ((TextView) hasViews.findViewById(R.id.lightup_count));
        overflowIcon = ((ImageView) hasViews.findViewById(R.id.overflow));
        displayContainer = (hasViews.findViewById(R.id.display_container));
        commentCountText = ((TextView) hasViews.findViewById(R.id.comment_count));
        shareText = ((TextView) hasViews.findViewById(R.id.share));
        sharedCountText = ((TextView) hasViews.findViewById(R.id.shared_count));
        lightImage = ((ImageView) hasViews.findViewById(R.id.light_image));

        if (commentText != null) {
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooter_.this.comment();
                }
            });
        }
        if (lightText != null) {
            lightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooter_.this.lightUp();
                }
            });
        }
        // The icon and the label both call lightUp(), so a tap on either one has the same effect.
        if (lightImage != null) {
            lightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooter_.this.lightUp();
                }
            });
        }
        // The share view and its count exist only in this footer's layout, not in the variant
        // without sharing.
        if (shareText != null) {
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemFooter_.this.share();
                }
            });
        }
        if (overflowIcon != null) {
            overflowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view is passed through so overflow receives the view that was
                    // clicked.
                    SubItemFooter_.this.overflow(view);
                }
            });
        }
    }
}
