/*
 * AndroidAnnotations subclass of ItemClassSetting that inflates its layout and binds its views.
 * Each constructor registers this instance with a private OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier. Its onViewChanged call then finds the title,
 * subtitle and image and runs loadViews to hide the image. The build methods construct the view
 * and call onFinishInflate directly, for items created in code.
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

public final class ItemClassSetting_
    extends ItemClassSetting
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls neither inflate the layout again nor
     * rerun onViewChanged.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemClassSetting_(Context context) {
        super(context);
        init_();
    }

    public ItemClassSetting_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemClassSetting_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemClassSetting build(Context context) {
        ItemClassSetting_ instance = new ItemClassSetting_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The same layout is used by ItemEditProfile, which shows the image instead of hiding
            // it.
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

    public static ItemClassSetting build(Context context, AttributeSet attrs) {
        ItemClassSetting_ instance = new ItemClassSetting_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClassSetting build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemClassSetting_ instance = new ItemClassSetting_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        // Must come after the lookups, since loadViews hides the image field set just above.
        loadViews();
    }

}
