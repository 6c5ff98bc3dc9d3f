/*
 * Concrete form of the image item. It inflates the image layout into itself, looks up every row,
 * cell, image and GIF-tag view into the inherited fields, and attaches click listeners that
 * forward to clickedContent and clickImage. Construction registers the instance with its own
 * view-change notifier. Inflation then fires that notifier, which runs onViewChanged to assign the
 * fields, wire clicks and finally call loadViews. The static build methods create an instance and
 * inflate it at once, so views are ready when it is returned.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemWithImages_
    extends SubItemWithImages
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and views bound at most once, even when
     * build and the framework both call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier: init_ registers this object on it, and onFinishInflate fires it after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each constructor ends with init_, so registration is in place before any inflation can
     * notify.
     */
    public SubItemWithImages_(Context context) {
        super(context);
        init_();
    }

    public SubItemWithImages_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemWithImages_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates and inflates in one step, so the returned view already has its child views bound and
     * click listeners set.
     */
    public static SubItemWithImages build(Context context) {
        SubItemWithImages_ instance = new SubItemWithImages_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On the first call, inflate the layout into this view and then notify, which runs
        // onViewChanged. Later calls go straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_with_images, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener acts on whichever notifier is current. So this instance's
        // notifier is swapped in, this object is registered on it, and the previous notifier is
        // restored, leaving other views under construction unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Same as build(Context) but passes the attribute set through to the view constructor.
     */
    public static SubItemWithImages build(Context context, AttributeSet attrs) {
        SubItemWithImages_ instance = new SubItemWithImages_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Also passes the default style attribute through.
     */
    public static SubItemWithImages build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubItemWithImages_ instance = new SubItemWithImages_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // content belongs to the text superclass but is looked up here, since it lives in the same
        // inflated layout.
        content = ((TextView) hasViews.findViewById(R.id.content));
        container1 = hasViews.findViewById(R.id.container_1);
        attachedImage3 = ((ImageView) hasViews.findViewById(R.id.attached_image_3));
        attachedImage2 = ((ImageView) hasViews.findViewById(R.id.attached_image_2));
        container4 = hasViews.findViewById(R.id.container_4);
        gifTag2 = ((ImageView) hasViews.findViewById(R.id.gif_tag_2));
        attachedImage5 = ((ImageView) hasViews.findViewById(R.id.attached_image_5));
        gifTag1 = ((ImageView) hasViews.findViewById(R.id.gif_tag_1));
        containerMiddle = hasViews.findViewById(R.id.container_middle);
        gifTag9 = ((ImageView) hasViews.findViewById(R.id.gif_tag_9));
        gifTag11 = ((ImageView) hasViews.findViewById(R.id.gif_tag_11));
        attachedImage8 = ((ImageView) hasViews.findViewById(R.id.attached_image_8));
        attachedImage7 = ((ImageView) hasViews.findViewById(R.id.attached_image_7));
        attachedImage9 = ((ImageView) hasViews.findViewById(R.id.attached_image_9));
        containerTop = hasViews.findViewById(R.id.container_top);
        gifTag7 = ((ImageView) hasViews.findViewById(R.id.gif_tag_7));
        container6 = hasViews.findViewById(R.id.container_6);
        container7 = hasViews.findViewById(R.id.container_7);
        container3 = hasViews.findViewById(R.id.container_3);
        container10 = hasViews.findViewById(R.id.container_10);
        gifTag4 = ((ImageView) hasViews.findViewById(R.id.gif_tag_4));
        container9 = hasViews.findViewById(R.id.container_9);
        attachedImage6 = ((ImageView) hasViews.findViewById(R.id.attached_image_6));
        containerBottom = hasViews.findViewById(R.id.container_bottom);
        gifTag5 = ((ImageView) hasViews.findViewById(R.id.gif_tag_5));
        attachedImage10 = ((ImageView) hasViews.findViewById(R.id.attached_image_10));
        container11 = hasViews.findViewById(R.id.container_11);
        attachedImage11 = ((ImageView) hasViews.findViewById(R.id.attached_image_11));
        container8 = hasViews.findViewById(R.id.container_8);
        gifTag10 = ((ImageView) hasViews.findViewById(R.id.gif_tag_10));
        container2 = hasViews.findViewById(R.id.container_2);
        attachedImage1 = ((ImageView) hasViews.findViewById(R.id.attached_image_1));
        attachedImage4 = ((ImageView) hasViews.findViewById(R.id.attached_image_4));
        gifTag3 = ((ImageView) hasViews.findViewById(R.id.gif_tag_3));
        container5 = hasViews.findViewById(R.id.container_5);
        gifTag8 = ((ImageView) hasViews.findViewById(R.id.gif_tag_8));
        gifTag6 = ((ImageView) hasViews.findViewById(R.id.gif_tag_6));
        // Listeners are attached only to views that were found, so a layout lacking an id simply
        // gets no click handling for it.
        if (content!= null) {
            // A tap on the message goes to clickedContent, which skips the post callback when a
            // mention or URL span already handled the tap.
            content.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickedContent();
                }

            }
            );
        }
        // Every image view forwards the tapped view itself, which clickImage needs to read the tag
        // and work out the photo index.
        if (attachedImage1 != null) {
            attachedImage1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage2 != null) {
            attachedImage2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage3 != null) {
            attachedImage3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage4 != null) {
            attachedImage4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage5 != null) {
            attachedImage5 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage6 != null) {
            attachedImage6 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage7 != null) {
            attachedImage7 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage8 != null) {
            attachedImage8 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage9 != null) {
            attachedImage9 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage10 != null) {
            attachedImage10 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        if (attachedImage11 != null) {
            attachedImage11 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithImages_.this.clickImage(view);
                }

            }
            );
        }
        // loadViews runs last because it dereferences content, which is only assigned above.
        loadViews();
    }

}
