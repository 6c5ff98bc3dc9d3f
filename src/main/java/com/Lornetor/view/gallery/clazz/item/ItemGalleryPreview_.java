/*
 * Creates an ItemGalleryPreview that inflates its layout into itself, binds galleryImage by id and
 * then calls loadViews to compute the column width. The build methods construct an instance and
 * call onFinishInflate immediately, so the returned view is ready for setImageLoader and bind.
 * When a constructor is used without build, the binding waits until onFinishInflate runs.
 */
package com.Lornetor.view.gallery.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemGalleryPreview_ extends ItemGalleryPreview
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemGalleryPreview_(Context context) {
        super(context);
        init_();
    }

    public ItemGalleryPreview_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemGalleryPreview_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemGalleryPreview build(Context context) {
        ItemGalleryPreview_ instance = new ItemGalleryPreview_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and views are bound only once, even though both build
        // and the framework can call onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_gallery_preview, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier, registers on it and puts the previous notifier back,
        // so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemGalleryPreview build(Context context, AttributeSet attrs) {
        ItemGalleryPreview_ instance = new ItemGalleryPreview_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemGalleryPreview build(Context context, AttributeSet attrs, int defStyle) {
        ItemGalleryPreview_ instance = new ItemGalleryPreview_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the image is bound; loadViews then sets the width that bind will use.
        galleryImage = (ImageView) hasViews.findViewById(R.id.gallery);
        loadViews();
    }
}
