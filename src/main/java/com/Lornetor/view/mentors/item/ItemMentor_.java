/*
 * Concrete ItemMentor that inflates the row layout, finds its views and attaches their click
 * handlers. Each constructor registers the instance with its own notifier. onFinishInflate then
 * inflates the layout once and fires that notifier, which calls onViewChanged to fill the view
 * fields, route clicks to the ItemMentor handlers and run loadViews last. The static build methods
 * create an instance in code and call onFinishInflate themselves, so the caller receives a row
 * whose views are ready for bind.
 */
package com.Lornetor.view.mentors.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentor_
        extends ItemMentor
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once on
     * the same instance.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier, so only this view's onViewChanged runs when its own layout is
     * inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ItemMentor_(Context context) {
        super(context);
        init_();
    }

    public ItemMentor_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMentor_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view constructed in code gets no onFinishInflate call from the framework, so build makes
     * that call to inflate the layout and fill the fields before returning.
     */
    public static ItemMentor build(Context context) {
        ItemMentor_ instance = new ItemMentor_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_member, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily makes this instance's notifier the current one so that
     * registerOnViewChangedListener attaches this view to it, then puts back whichever notifier
     * was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentor build(Context context, AttributeSet attrs) {
        ItemMentor_ instance = new ItemMentor_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentor build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemMentor_ instance = new ItemMentor_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Reached through the notifier right after inflation. A view id absent from the layout gives
     * null, and then no click handler is attached for that control. loadViews runs only after
     * every field has been assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        overflowButton = ((ImageView) hasViews.findViewById(R.id.overflow));
        rejectButton = ((ImageView) hasViews.findViewById(R.id.reject));
        acceptButton = ((ImageView) hasViews.findViewById(R.id.accept));
        cancelButton = ((TextView) hasViews.findViewById(R.id.cancel));

        if (overflowButton != null) {
            overflowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemMentor_.this.clickedOverflow(view);
                }
            });
        }

        if (acceptButton != null) {
            acceptButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemMentor_.this.clickedAccept();
                }
            });
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemMentor_.this.clickedCancel();
                }
            });
        }

        if (rejectButton != null) {
            rejectButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemMentor_.this.clickedReject();
                }
            });
        }

        loadViews();
    }
}
