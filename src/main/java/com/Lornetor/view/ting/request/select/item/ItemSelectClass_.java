/*
 * Concrete ItemSelectClass that inflates item_select_class into itself and binds the inherited
 * image, ripple and text fields through an OnViewChangedNotifier. Each constructor registers the
 * instance with its own notifier. Inflation and binding happen in onFinishInflate, which the build
 * factories call right away. When onFinishInflate runs, the layout is inflated, onViewChanged
 * looks up the child views, and a click listener is attached to the root.
 */
package com.Lornetor.view.ting.request.select.item;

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

import unnamed.TingItemSelectClassClickListener;

public final class ItemSelectClass_
        extends ItemSelectClass
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can be called by build and again by
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSelectClass_(Context context) {
        super(context);
        init_();
    }

    public ItemSelectClass_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSelectClass_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructors alone leave the view empty, so each build calls onFinishInflate to return a
     * view with its children and fields in place.
     */
    public static ItemSelectClass build(Context context) {
        ItemSelectClass_ instance = new ItemSelectClass_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSelectClass build(Context context, AttributeSet attrs) {
        ItemSelectClass_ instance = new ItemSelectClass_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSelectClass build(Context context, AttributeSet attrs, int defStyle) {
        ItemSelectClass_ instance = new ItemSelectClass_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_select_class, this);
            // Runs after inflate so that findViewById in onViewChanged can find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after binding, so ItemSelect's onFinishInflate already sees the child fields set.
        super.onFinishInflate();
    }

    /**
     * Briefly makes this instance's notifier the current one so the static register call attaches
     * this view to it, then restores the previous notifier so other views being set up are
     * unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = (RoundedImageView) hasViews.findViewById(R.id.item_select_class_image);
        // item_root is looked up twice: here as the RippleView field, and below as a plain View
        // for the click listener.
        rippleView = (RippleView) hasViews.findViewById(R.id.item_root);
        title = (TextView) hasViews.findViewById(R.id.item_select_class_title);
        subTitle = (TextView) hasViews.findViewById(R.id.item_select_class_sub_title);
        View view_item_root = hasViews.findViewById(R.id.item_root);
        // The click listener is attached only when item_root exists in the inflated layout.
        if (view_item_root != null) {
            view_item_root.setOnClickListener(new TingItemSelectClassClickListener(this));
        }
    }
}
