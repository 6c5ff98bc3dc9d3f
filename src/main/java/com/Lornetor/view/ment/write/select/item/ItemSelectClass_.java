/*
 * Subclass of ItemSelectClass that inflates item_select_class into itself once, then looks up the
 * image, title, subtitle and ripple views and wires the ripple's click listener. Each constructor
 * registers the instance with its own view-changed notifier; onFinishInflate inflates and fires
 * that notifier, which calls onViewChanged to fill the fields. The static build methods call
 * onFinishInflate at once, so a row made in code has its views before bind; a row inflated from
 * XML gets the same call from the framework.
 */
package com.Lornetor.view.ment.write.select.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.andexert.library.RippleView;
import com.makeramen.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.ItemSelectClassClickListener;

public final class ItemSelectClass_
    extends ItemSelectClass
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate itself and the framework
     * can call it again for a view from XML.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Carries this view's registration, so notifyViewChanged on it reaches onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSelectClass_(Context context) {
        super(context);
        init_();
    }

    public ItemSelectClass_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSelectClass_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemSelectClass build(Context context) {
        ItemSelectClass_ instance = new ItemSelectClass_(context);
        // Inflating now, rather than waiting for a layout pass, makes the view fields non-null as
        // soon as build returns.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached to this view itself, and only then does the notifier fill the
            // fields from them.
            inflate(getContext(), R.layout.item_select_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even the repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call lands on it, then puts the
        // previous one back so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSelectClass build(Context context, AttributeSet attrs) {
        ItemSelectClass_ instance = new ItemSelectClass_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSelectClass build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemSelectClass_ instance = new ItemSelectClass_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((RoundedImageView) hasViews.findViewById(R.id.iv_item_select_image));
        subTitle = ((TextView) hasViews.findViewById(R.id.tv_item_select_sub_title));
        title = ((TextView) hasViews.findViewById(R.id.tv_item_select_title));
        rippleView = ((RippleView) hasViews.findViewById(R.id.item_select_ripple));
        {
            // If the layout has no view with the ripple id, no listener is set and no error is
            // raised.
            View view = hasViews.findViewById(R.id.item_select_ripple);
            if (view != null) {
                // Taps on the ripple go to ItemSelectClassClickListener, which is given this row.
                view.setOnClickListener(new ItemSelectClassClickListener(this));
            }
        }
    }

}
