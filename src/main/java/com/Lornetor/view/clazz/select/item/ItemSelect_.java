/*
 * Subclass of ItemSelect that inflates the row layout into itself and binds its child views. Each
 * constructor registers the instance on its own change notifier. build then calls onFinishInflate,
 * which inflates once and fires that notifier, and onViewChanged looks up image, title and
 * subTitle. Only these three views are looked up here.
 */
package com.Lornetor.view.clazz.select.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSelect_
    extends ItemSelect
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since a view created from XML also gets onFinishInflate from
     * the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSelect_(Context context) {
        super(context);
        init_();
    }

    public ItemSelect_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSelect_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views built in code get no onFinishInflate from the framework, so build calls it to inflate
     * and bind before returning.
     */
    public static ItemSelect build(Context context) {
        ItemSelect_ instance = new ItemSelect_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_bottom, this);
            // Runs onViewChanged so the fields are set before super.onFinishInflate and before any
            // bind.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands there, then restores the
        // previous one for whatever component is being set up around it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSelect build(Context context, AttributeSet attrs) {
        ItemSelect_ instance = new ItemSelect_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSelect build(Context context, AttributeSet attrs, int defStyle) {
        ItemSelect_ instance = new ItemSelect_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from item_default_title_bottom leaves its field null, and setClassData
        // would then fail.
        image = (RoundedImageView) hasViews.findViewById(R.id.image);
        title = (TextView) hasViews.findViewById(R.id.title);
        subTitle = (TextView) hasViews.findViewById(R.id.sub_title);
    }

}
