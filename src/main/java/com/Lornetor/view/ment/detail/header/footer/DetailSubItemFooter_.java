/*
 * AndroidAnnotations subclass of DetailSubItemFooter that inflates the full footer layout and
 * wires its views. Each constructor registers this view for view-change callbacks. Each build
 * factory constructs an instance and calls onFinishInflate, which inflates the layout into the
 * view once and then fires onViewChanged. onViewChanged fills lightImage, shareText, commentText
 * and lightText by id, and routes clicks on the light label, share and comment views to lightUp,
 * share and comment. The parent's bind dereferences lightImage and lightText, so bind must follow
 * this wiring.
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

public final class DetailSubItemFooter_
    extends DetailSubItemFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Flips to true on the first onFinishInflate. Because build calls that method itself, a second
     * call from the framework only runs the superclass step.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailSubItemFooter_(Context context) {
        super(context);
        init_();
    }

    public DetailSubItemFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailSubItemFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static DetailSubItemFooter build(Context context) {
        DetailSubItemFooter_ instance = new DetailSubItemFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces. Holding that value lets registration
        // target this view's notifier and then hand the global slot back unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailSubItemFooter build(Context context, AttributeSet attrs) {
        DetailSubItemFooter_ instance = new DetailSubItemFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSubItemFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetailSubItemFooter_ instance = new DetailSubItemFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lightImage = ((ImageView) hasViews.findViewById(R.id.light_image));
        shareText = ((TextView) hasViews.findViewById(R.id.share));
        commentText = ((TextView) hasViews.findViewById(R.id.comment));
        lightText = ((TextView) hasViews.findViewById(R.id.light));
        // Each view is checked for null, so a layout lacking one id still wires the others. The
        // image view has no listener of its own.
        if (lightText!= null) {
            lightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    lightUp();
                }
            });
        }
        if (shareText!= null) {
            shareText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });
        }
        if (commentText!= null) {
            commentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment();
                }
            });
        }
    }

}
