/*
 * Inflates the ItemUser row layout into the view itself and fills its image, title and subTitle
 * fields by id lookup. Each constructor registers the view as a listener on its own
 * OnViewChangedNotifier; onFinishInflate then inflates once and fires that notifier, which calls
 * onViewChanged to assign the fields. The static build methods construct the view and call
 * onFinishInflate directly, for rows created in code rather than from XML.
 */
package com.Lornetor.view.users.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemUser_
        extends ItemUser
        implements HasViews, OnViewChangedListener {
    /**
     * Stops onFinishInflate from inflating the layout a second time when it is called again on the
     * same view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemUser_(Context context) {
        super(context);
        init_();
    }

    public ItemUser_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public ItemUser_(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init_();
    }

    public static ItemUser build(Context context) {
        ItemUser_ builder = new ItemUser_(context);
        builder.onFinishInflate();
        return builder;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call attaches to it, then restores
        // the previous one so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemUser build(Context context, AttributeSet attributeSet) {
        ItemUser_ builder = new ItemUser_(context, attributeSet);
        builder.onFinishInflate();
        return builder;
    }

    public static ItemUser build(Context context, AttributeSet attributeSet, int defStyleAttr) {
        ItemUser_ builder = new ItemUser_(context, attributeSet, defStyleAttr);
        builder.onFinishInflate();
        return builder;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts must match the widget types in the layout, or they throw ClassCastException.
        title = (TextView) hasViews.findViewById(R.id.title);
        subTitle = (TextView) hasViews.findViewById(R.id.sub_title);
        image = (RoundedImageView) hasViews.findViewById(R.id.image);
    }

}
