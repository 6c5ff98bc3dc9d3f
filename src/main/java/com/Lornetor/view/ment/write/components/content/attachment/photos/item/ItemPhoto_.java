/*
 * Concrete ItemPhoto that inflates item_attach_photo into itself, then looks up its image views
 * and attaches their click handlers. Each constructor registers the instance with a change
 * notifier of its own. build then calls onFinishInflate, which inflates once and fires that
 * notifier so that onViewChanged runs against the new children. Rows created in code should go
 * through build, since a bare constructor leaves the view fields unset until onFinishInflate runs.
 */
package com.Lornetor.view.ment.write.components.content.attachment.photos.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemPhoto_
    extends ItemPhoto
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemPhoto_(Context context) {
        super(context);
        init_();
    }

    public ItemPhoto_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemPhoto_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemPhoto build(Context context) {
        ItemPhoto_ instance = new ItemPhoto_(context);
        // Creating a view in code does not trigger onFinishInflate, so it is called here to
        // inflate the children and fill the fields before the row is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_attach_photo, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register this view as
        // its listener. It then restores the previous notifier so that other views being set up
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemPhoto build(Context context, AttributeSet attrs) {
        ItemPhoto_ instance = new ItemPhoto_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemPhoto build(Context context, AttributeSet attrs, int defStyle) {
        ItemPhoto_ instance = new ItemPhoto_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up among the freshly inflated children. A missing id leaves its field
        // null, and the matching click handler is then skipped.
        deleteButton = ((ImageView) hasViews.findViewById(R.id.delete));
        galleryImage = ((ImageView) hasViews.findViewById(R.id.gallery));
        {
            View view = galleryImage;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemPhoto_.this.clickedGallery();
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
                        ItemPhoto_.this.clickedDelete();
                    }

                }
                );
            }
        }
    }

}
