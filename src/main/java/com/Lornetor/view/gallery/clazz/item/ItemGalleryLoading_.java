/*
 * Creates an ItemGalleryLoading that inflates its own layout, binds progressContainer by id and
 * then runs loadViews. Each build method constructs an instance and calls onFinishInflate right
 * away, so the returned view is sized and ready. A constructor alone only registers for the later
 * view-change callback. Order matters here: the field lookup comes before loadViews, which reads
 * progressContainer.
 */
package com.Lornetor.view.gallery.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemGalleryLoading_ extends ItemGalleryLoading
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemGalleryLoading_(Context context) {
        super(context);
        init_();
    }

    public ItemGalleryLoading_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemGalleryLoading_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemGalleryLoading build(Context context) {
        ItemGalleryLoading_ instance = new ItemGalleryLoading_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation and the callback to a single run, even when onFinishInflate is
        // called first by build and later again by the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_gallery_loading, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for the registration to land on
        // it, then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemGalleryLoading build(Context context, AttributeSet attrs) {
        ItemGalleryLoading_ instance = new ItemGalleryLoading_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemGalleryLoading build(Context context, AttributeSet attrs, int defStyle) {
        ItemGalleryLoading_ instance = new ItemGalleryLoading_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.item_progress_container);
        loadViews();
    }
}
