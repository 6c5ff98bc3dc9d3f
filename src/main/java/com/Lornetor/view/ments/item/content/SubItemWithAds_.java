/*
 * Inflates R.layout.sub_item_ment_with_ads into itself and binds content, attachedImage, adsTitle
 * and moveAds. Taps on the description go to the empty clickedContent; taps on the ad action
 * container, the image and the button go to clickedMoveAds. The sequence is: each constructor
 * registers this view on a per-instance notifier, onFinishInflate inflates once and fires that
 * notifier, and onViewChanged binds the views and then calls loadViews. The build factories run
 * onFinishInflate themselves for views made in code.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemWithAds_
    extends SubItemWithAds
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout and binding the views twice when onFinishInflate is
     * called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemWithAds_(Context context) {
        super(context);
        init_();
    }

    public SubItemWithAds_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemWithAds_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself, since a view created with new gets no such callback, so the
     * result is ready for bind.
     */
    public static SubItemWithAds build(Context context) {
        SubItemWithAds_ instance = new SubItemWithAds_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_with_ads, this);
            // Must come after inflate, so the lookups in onViewChanged find the children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // static notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemWithAds build(Context context, AttributeSet attrs) {
        SubItemWithAds_ instance = new SubItemWithAds_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemWithAds build(Context context, AttributeSet attrs, int defStyle) {
        SubItemWithAds_ instance = new SubItemWithAds_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.findViewById(R.id.content));
        attachedImage = ((ImageView) hasViews.findViewById(R.id.attached_image));
        adsTitle = ((TextView) hasViews.findViewById(R.id.ads_title));
        moveAds = ((Button) hasViews.findViewById(R.id.move_ads));
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemWithAds_.this.clickedContent();
                }

            });
        }
        // The action container has no field; it is looked up only to attach its click listener.
        View view_ad_action_container = hasViews.findViewById(R.id.ad_action_container);
        if (view_ad_action_container != null) {
            view_ad_action_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemWithAds_.this.clickedMoveAds(view);
                }

            });
        }
        // All three targets lead to clickedMoveAds, which itself checks for an action URL and a
        // listener before acting.
        if (attachedImage != null) {
            attachedImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemWithAds_.this.clickedMoveAds(view);
                }

            });
        }
        if (moveAds != null) {
            moveAds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemWithAds_.this.clickedMoveAds(view);
                }

            });
        }
        // Runs last, once every field and listener is in place.
        loadViews();
    }

}
