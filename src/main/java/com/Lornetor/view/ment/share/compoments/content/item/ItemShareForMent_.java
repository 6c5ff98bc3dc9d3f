/*
 * Concrete subclass of ItemShareForMent that inflates R.layout.sub_item_ment_share into itself,
 * assigns every view field declared in SubItemShare and wires their click listeners. Construction
 * registers the instance on its own notifier, and onFinishInflate inflates the layout once, then
 * fires the notifier, which runs onViewChanged. The static build methods create an instance and
 * call onFinishInflate, so an instance made in code gets the same views and listeners as one
 * inflated from XML. The profile image, shared area, shared text, photos and content text each
 * forward taps to clickProfile, clickSharedContainer, clickImage or clickedContent.
 */
package com.Lornetor.view.ment.share.compoments.content.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemShareForMent_
        extends ItemShareForMent
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout and rebinding views twice when both build
     * and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; init_ registers the view on it, and onFinishInflate fires
     * it after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every constructor ends in init_, so the listener registration exists before any
     * onFinishInflate call.
     */
    public ItemShareForMent_(Context context) {
        super(context);
        init_();
    }

    public ItemShareForMent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemShareForMent_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created with new is not inflated by the framework, so build calls onFinishInflate
     * itself to inflate the layout and bind the fields.
     */
    public static ItemShareForMent build(Context context) {
        ItemShareForMent_ instance = new ItemShareForMent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Uses this view as the root, so the layout's children are added directly under it.
            inflate(getContext(), R.layout.sub_item_ment_share, this);
            // Leads to onViewChanged on this instance, which fills the fields and attaches the
            // listeners.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every invocation, including repeated ones, so the superclass always sees the
        // finish-inflate call.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registration below attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Puts the previous notifier back so other views being built are not registered on this
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemShareForMent build(Context context, AttributeSet attrs) {
        ItemShareForMent_ instance = new ItemShareForMent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemShareForMent build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemShareForMent_ instance = new ItemShareForMent_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field order here does not matter, because each lookup is independent; every field just
        // has to be set before the listener wiring and loadViews below.
        image3 = ((ImageView) hasViews.findViewById(R.id.attached_image_3));
        // Containers and margin views are kept as plain View, since they are only shown or hidden
        // through setVisibility.
        container11 = hasViews.findViewById(R.id.container_11);
        gifTag3 = ((ImageView) hasViews.findViewById(R.id.gif_tag_3));
        image5 = ((ImageView) hasViews.findViewById(R.id.attached_image_5));
        gifTag6 = ((ImageView) hasViews.findViewById(R.id.gif_tag_6));
        gifTag9 = ((ImageView) hasViews.findViewById(R.id.gif_tag_9));
        image1 = ((ImageView) hasViews.findViewById(R.id.attached_image_1));
        container9 = hasViews.findViewById(R.id.container_9);
        gifTag1 = ((ImageView) hasViews.findViewById(R.id.gif_tag_1));
        image9 = ((ImageView) hasViews.findViewById(R.id.attached_image_9));
        containerBottom = hasViews.findViewById(R.id.container_bottom);
        image8 = ((ImageView) hasViews.findViewById(R.id.attached_image_8));
        container5 = hasViews.findViewById(R.id.container_5);
        sharedContainer = hasViews.findViewById(R.id.shared_container);
        image10 = ((ImageView) hasViews.findViewById(R.id.attached_image_10));
        container7 = hasViews.findViewById(R.id.container_7);
        gifTag11 = ((ImageView) hasViews.findViewById(R.id.gif_tag_11));
        containerTop = hasViews.findViewById(R.id.container_top);
        gifTag5 = ((ImageView) hasViews.findViewById(R.id.gif_tag_5));
        sharedOwnerLine = hasViews.findViewById(R.id.shared_owner_line);
        imageBottomMargin = hasViews.findViewById(R.id.image_bottom_margin);
        image7 = ((ImageView) hasViews.findViewById(R.id.attached_image_7));
        sharedOwnerContainer = hasViews.findViewById(R.id.shared_owner_container);
        // Cast to RoundedImageView because bind calls setOval on it.
        sharedProfileImage = ((RoundedImageView) hasViews.findViewById(R.id.shared_profile_image));
        gifTag8 = ((ImageView) hasViews.findViewById(R.id.gif_tag_8));
        image2 = ((ImageView) hasViews.findViewById(R.id.attached_image_2));
        sharedOwnerName = ((TextView) hasViews.findViewById(R.id.shared_owner_name));
        gifTag2 = ((ImageView) hasViews.findViewById(R.id.gif_tag_2));
        image4 = ((ImageView) hasViews.findViewById(R.id.attached_image_4));
        containerMiddle = hasViews.findViewById(R.id.container_middle);
        sharedContent = ((TextView) hasViews.findViewById(R.id.shared_content));
        container6 = hasViews.findViewById(R.id.container_6);
        gifTag7 = ((ImageView) hasViews.findViewById(R.id.gif_tag_7));
        container8 = hasViews.findViewById(R.id.container_8);
        container2 = hasViews.findViewById(R.id.container_2);
        sharedProfile = ((TextView) hasViews.findViewById(R.id.shared_profile));
        image11 = ((ImageView) hasViews.findViewById(R.id.attached_image_11));
        gifTag4 = ((ImageView) hasViews.findViewById(R.id.gif_tag_4));
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        image6 = ((ImageView) hasViews.findViewById(R.id.attached_image_6));
        content = ((TextView) hasViews.findViewById(R.id.content));
        container3 = hasViews.findViewById(R.id.container_3);
        container10 = hasViews.findViewById(R.id.container_10);
        container1 = hasViews.findViewById(R.id.container_1);
        gifTag10 = ((ImageView) hasViews.findViewById(R.id.gif_tag_10));
        container4 = hasViews.findViewById(R.id.container_4);
        // Each listener is attached only when its view exists in the inflated layout, so a missing
        // id skips the listener instead of throwing.
        if (sharedProfileImage != null) {
            sharedProfileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Passes the tapped view on; in ItemShareForMent clickProfile is empty, so the
                    // tap has no effect.
                    ItemShareForMent_.this.clickProfile(view);
                }
            });
        }
        // The shared container and the shared text both call clickSharedContainer, so a tap on
        // either area is handled the same way.
        if (sharedContainer!= null) {
            sharedContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickSharedContainer();
                }
            });
        }
        if (sharedContent!= null) {
            sharedContent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickSharedContainer();
                }
            });
        }
        // Each of the eleven image views forwards itself to clickImage, so one handler can tell
        // which photo was tapped; ItemShareForMent leaves that handler empty.
        if (image1!= null) {
            image1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image2 != null) {
            image2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image3 != null) {
            image3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image4 != null) {
            image4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image5 != null) {
            image5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image6 != null) {
            image6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image7 != null) {
            image7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image8 != null) {
            image8.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image9 != null) {
            image9.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image10 != null) {
            image10.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        if (image11 != null) {
            image11.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickImage(view);
                }
            });
        }
        // Content text taps go to clickedContent, which ItemShareForMent does not override, even
        // though its loadViews hides this view.
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemShareForMent_.this.clickedContent();
                }
            });
        }
        // Runs after all fields and listeners are set, so loadViews can safely hide the content
        // text.
        loadViews();
        loadViews();
    }

}
