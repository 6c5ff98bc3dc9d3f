/*
 * Subclass of the user row that inflates item_select_user into itself and fills the title,
 * subtitle and image fields. Each constructor registers the instance with its own view-changed
 * notifier. Each static build method then calls onFinishInflate, which inflates the layout once
 * and fires that notifier, so onViewChanged looks up the child views. Rows made with a bare
 * constructor keep null fields until the framework calls onFinishInflate.
 */
package com.Lornetor.view.start.reset_password.select.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemResetUser_
        extends com.Lornetor.view.start.reset_password.select.item.ItemResetUser
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs both from build and
     * from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ItemResetUser_(Context context) {
        super(context);
        init_();
    }

    public ItemResetUser_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemResetUser_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemResetUser build(Context context) {
        ItemResetUser_ instance = new ItemResetUser_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_select_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. This swaps in the
        // row's own notifier, registers, and then restores the previous one so that other views'
        // registrations stay where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemResetUser build(Context context, AttributeSet attrs) {
        ItemResetUser_ instance = new ItemResetUser_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemResetUser build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemResetUser_ instance = new ItemResetUser_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
    }

}
