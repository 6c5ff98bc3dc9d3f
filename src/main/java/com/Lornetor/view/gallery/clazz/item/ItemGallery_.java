/*
 * Creates an ItemGallery that inflates its layout into itself, looks up its five views by id,
 * wires the container's click to clickedGallery and then runs loadViews. The build methods call
 * onFinishInflate straight after construction, so the returned cell is laid out and ready for
 * setImageLoader, setListener and bind. A view built only through a constructor gets the same
 * setup once onFinishInflate is called.
 */
package com.Lornetor.view.gallery.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemGallery_ extends ItemGallery
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemGallery_(Context context) {
        super(context);
        init_();
    }

    public ItemGallery_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemGallery_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemGallery build(Context context) {
        ItemGallery_ instance = new ItemGallery_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and the view callback to one run, even when both build and the
        // framework call onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_gallery, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier by making it current briefly, then restores the
        // notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemGallery build(Context context, AttributeSet attrs) {
        ItemGallery_ instance = new ItemGallery_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemGallery build(Context context, AttributeSet attrs, int defStyle) {
        ItemGallery_ instance = new ItemGallery_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are assigned before loadViews, which touches checkIcon and the width.
        playTimeText = (TextView) hasViews.findViewById(R.id.play_time);
        playIcon = (ImageView) hasViews.findViewById(R.id.play);
        galleryImage = (ImageView) hasViews.findViewById(R.id.gallery);
        gifTagIcon = (ImageView) hasViews.findViewById(R.id.gif_tag);
        checkIcon = (ImageView) hasViews.findViewById(R.id.check);
        View view_gallery_container = hasViews.findViewById(R.id.gallery_container);
        // If the layout has no container, no click handler is attached and taps on the cell are
        // not reported.
        if (view_gallery_container!= null) {
            view_gallery_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickedGallery reports the most recently bound ment and position to the
                    // listener.
                    clickedGallery();
                }
            });
        }
        loadViews();
    }
}
