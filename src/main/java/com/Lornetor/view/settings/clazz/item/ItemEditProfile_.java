/*
 * AndroidAnnotations subclass of ItemEditProfile that inflates its layout and binds its views.
 * Each constructor registers this instance with a private OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier. Its onViewChanged call then finds the title,
 * subtitle and image and runs loadViews to set up the image loader. The build methods construct
 * the view and call onFinishInflate directly, so bind can be used on the result.
 */
package com.Lornetor.view.settings.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemEditProfile_
    extends ItemEditProfile
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls neither inflate the layout again nor set
     * up the loader again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemEditProfile_(Context context) {
        super(context);
        init_();
    }

    public ItemEditProfile_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemEditProfile_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemEditProfile build(Context context) {
        ItemEditProfile_ instance = new ItemEditProfile_(context);
        instance.onFinishInflate();
        return instance;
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
        // Makes this notifier the current one only while registering, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemEditProfile build(Context context, AttributeSet attrs) {
        ItemEditProfile_ instance = new ItemEditProfile_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemEditProfile build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemEditProfile_ instance = new ItemEditProfile_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        // Runs after the lookups, so the loader is set up only once the image view it will draw
        // into is bound.
        loadViews();
    }

}
