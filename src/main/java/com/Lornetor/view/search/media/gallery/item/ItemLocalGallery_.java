/*
 * Concrete ItemLocalGallery that inflates item_gallery into itself, looks up the child views and
 * wires the container click. Each constructor registers this object with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which runs onViewChanged to fill the fields and then loadViews. The static build methods call
 * onFinishInflate right away, so cells created in code come back ready to bind; when the cell is
 * inflated from XML, the framework's own onFinishInflate call does the same.
 */
package com.Lornetor.view.search.media.gallery.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemLocalGallery_
    extends ItemLocalGallery
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, for example if onFinishInflate is called again after build,
     * which would add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemLocalGallery_(Context context) {
        super(context);
        init_();
    }

    public ItemLocalGallery_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemLocalGallery_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemLocalGallery build(Context context) {
        ItemLocalGallery_ instance = new ItemLocalGallery_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly under this RelativeLayout.
            inflate(getContext(), R.layout.item_gallery, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, including those that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for the static register call to
        // land on it, then restores the previous one so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemLocalGallery build(Context context, AttributeSet attrs) {
        ItemLocalGallery_ instance = new ItemLocalGallery_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemLocalGallery build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemLocalGallery_ instance = new ItemLocalGallery_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before loadViews, which uses playImage and galleryImage.
        galleryImage = ((ImageView) hasViews.findViewById(R.id.gallery));
        checkImage = ((ImageView) hasViews.findViewById(R.id.check));
        playImage = ((ImageView) hasViews.findViewById(R.id.play));
        View view_gallery_container = hasViews.findViewById(R.id.gallery_container);
        // The click handler is wired only when the layout contains gallery_container.
        if (view_gallery_container!= null) {
            view_gallery_container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedGallery();
                }

            });
        }
        loadViews();
    }

}
