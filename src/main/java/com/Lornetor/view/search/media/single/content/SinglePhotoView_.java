/*
 * Concrete form of SinglePhotoView that inflates its layout, looks up its child views and wires
 * the play button. Inflation happens once, on the first onFinishInflate, which then notifies
 * onViewChanged to fill the fields and call loadViews. The build factories call onFinishInflate
 * themselves so a view created in code is ready before bind is used.
 */
package com.Lornetor.view.search.media.single.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.view.custom.GifMovieView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.PlayClickListener;

public final class SinglePhotoView_ extends SinglePhotoView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice when onFinishInflate is called both by a build factory and by
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    public SinglePhotoView_(Context context) {
        super(context);
        init_();
    }

    public SinglePhotoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SinglePhotoView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SinglePhotoView build(Context context) {
        SinglePhotoView_ instance = new SinglePhotoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's views as children of this view.
            inflate(getContext(), R.layout.item_single_media_photo, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier so the registration lands on it, then restores the previous
     * one so views built later register with their own.
     */
    private void init_() {
        OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    public static SinglePhotoView build(Context context, AttributeSet attrs) {
        SinglePhotoView_ instance = new SinglePhotoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SinglePhotoView build(Context context, AttributeSet attrs, int defStyle) {
        SinglePhotoView_ instance = new SinglePhotoView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        play = ((ImageView) hasViews.findViewById(R.id.play));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progressContainer));
        photoView = ((GifMovieView) hasViews.findViewById(R.id.photoView));
        background = ((RelativeLayout) hasViews.findViewById(R.id.background));
        View view_play = hasViews.findViewById(R.id.play);
        // The play click listener is attached only if the layout holds that view.
        if (view_play!= null) {
            view_play.setOnClickListener(new PlayClickListener(this));
        }
        // Called last because loadViews uses photoView, which is only assigned in the lines above.
        loadViews();
    }
}
