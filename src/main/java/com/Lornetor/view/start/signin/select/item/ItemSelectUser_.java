/*
 * Inflates the item layout and fills the view fields of ItemSelectUser. Each constructor registers
 * the instance with its own notifier. The first onFinishInflate inflates the layout and notifies
 * that notifier, which runs onViewChanged to look up the three views. The build methods call
 * onFinishInflate straight away, so what they return is ready for bind. Instances inflated from
 * XML rely on the framework's own onFinishInflate call.
 */
package com.Lornetor.view.start.signin.select.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSelectUser_ extends ItemSelectUser implements HasViews, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSelectUser_(Context context) {
        super(context);
        init_();
    }

    public ItemSelectUser_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSelectUser_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemSelectUser build(Context context) {
        ItemSelectUser_ instance = new ItemSelectUser_(context);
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
        // The static current notifier is swapped only for the registration. This way the view
        // listens on its own notifier, and the previous notifier is restored for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSelectUser build(Context context, AttributeSet attrs) {
        ItemSelectUser_ instance = new ItemSelectUser_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSelectUser build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemSelectUser_ instance = new ItemSelectUser_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subTitle = (TextView) hasViews.findViewById(R.id.sub_title);
        title = (TextView) hasViews.findViewById(R.id.title);
        image = (RoundedImageView) hasViews.findViewById(R.id.image);
    }
}
