/*
 * Concrete ItemVideo that inflates item_attach_video into itself, then looks up its four child
 * views and hooks the image and delete clicks to the row's handlers. Each constructor registers
 * the instance with a notifier of its own. build follows with onFinishInflate, which inflates once
 * and fires that notifier so that onViewChanged fills the fields. Code that creates rows should
 * use build, because the constructor alone leaves every view field null.
 */
package com.Lornetor.view.ment.write.components.content.attachment.videos.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemVideo_
    extends ItemVideo
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemVideo_(Context context) {
        super(context);
        init_();
    }

    public ItemVideo_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemVideo_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemVideo build(Context context) {
        ItemVideo_ instance = new ItemVideo_(context);
        // A view built in code gets no onFinishInflate call of its own, so it is made here to
        // inflate the children and fill the fields before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_attach_video, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one only while registering this view as its
        // listener. It then restores the previous notifier so that other views being set up are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemVideo build(Context context, AttributeSet attrs) {
        ItemVideo_ instance = new ItemVideo_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemVideo build(Context context, AttributeSet attrs, int defStyle) {
        ItemVideo_ instance = new ItemVideo_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        deleteButton = ((ImageView) hasViews.findViewById(R.id.delete));
        galleryImage = ((ImageView) hasViews.findViewById(R.id.gallery));
        // The progress container is kept as a plain View, since bind only changes its visibility.
        progressContainer = hasViews.findViewById(R.id.progress_container);
        videoIcon = ((ImageView) hasViews.findViewById(R.id.video_icon));
        {
            // Only the image and delete views get click handlers, and each is skipped when its id
            // was not found in the layout.
            View view = galleryImage;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemVideo_.this.clickedGallery();
                    }

                }
                );
            }
        }
        {
            View view = deleteButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemVideo_.this.clickedDelete();
                    }

                }
                );
            }
        }
    }

}
