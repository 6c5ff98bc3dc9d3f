/*
 * Footer subclass that inflates view_loading_footer_gallery into itself and binds the no-content
 * text, progress container and spacer views inherited from LoadingFooter. Each constructor
 * registers the instance with its own notifier, and the inflation in onFinishInflate fires
 * onViewChanged. The static build methods create the footer from code rather than from XML.
 */
package com.Lornetor.view.gallery.clazz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassGalleryFooter_ extends ClassGalleryFooter implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice, since onFinishInflate runs both from build and
     * from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassGalleryFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassGalleryFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassGalleryFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ClassGalleryFooter build(Context context) {
        ClassGalleryFooter_ instance = new ClassGalleryFooter_(context);
        // Called by hand because a view constructed in code never receives onFinishInflate;
        // without this call the layout would stay empty.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_gallery, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this instance's notifier, and then the previously current
        // notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassGalleryFooter build(Context context, AttributeSet attrs) {
        ClassGalleryFooter_ instance = new ClassGalleryFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassGalleryFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassGalleryFooter_ instance = new ClassGalleryFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
    }

}
