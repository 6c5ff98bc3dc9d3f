/*
 * Subclass of ItemShare that inflates sub_item_ment_share into itself, fills the view fields by
 * id, attaches click listeners and then runs loadViews. Its build, onFinishInflate and init_
 * follow the same steps as the link row: the instance registers itself on its own notifier, and
 * inflation triggers onViewChanged exactly once per instance. The layout carries eleven attached
 * image slots, each paired with a gif tag image and a container, plus top, middle and bottom
 * containers. Taps on any of the eleven images reach a single clickImage, and both the shared
 * container and the shared text route to clickSharedContainer.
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

public final class ItemShare_
        extends ItemShare
        implements HasViews, OnViewChangedListener
{

    /**
     * Stays false until the first onFinishInflate, then blocks any further inflation of the same
     * layout into this view.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier that holds only this instance as a listener. onFinishInflate fires it once the
     * children exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemShare_(Context context) {
        super(context);
        init_();
    }

    public ItemShare_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemShare_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Builds an instance in code and calls onFinishInflate, because no inflater will do so for it.
     */
    public static ItemShare build(Context context) {
        ItemShare_ instance = new ItemShare_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // When the flag is already set, only the parent's onFinishInflate runs on later calls.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as the root, the layout's children are attached straight under this view.
            inflate(getContext(), R.layout.sub_item_ment_share, this);
            // This runs after inflation so that onViewChanged can find every child by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. So this instance's notifier is
        // swapped in for the call, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Same as build(Context), for callers that also pass XML attributes.
     */
    public static ItemShare build(Context context, AttributeSet attrs) {
        ItemShare_ instance = new ItemShare_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as build(Context), for callers that also pass a default style attribute.
     */
    public static ItemShare build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemShare_ instance = new ItemShare_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Looks up every field by id. The order of the lookups has no effect, because no lookup
     * depends on another. An id missing from the layout leaves its field null, and the listener
     * blocks below skip any null view.
     */
    public void onViewChanged(HasViews hasViews) {
        // The numbered container fields are kept as plain View references with no cast, so any
        // view type in the layout fits.
        container7 = hasViews.findViewById(R.id.container_7);
        // Each gif tag field is cast to ImageView. A layout view of another type at that id would
        // throw ClassCastException here.
        gifTag2 = ((ImageView) hasViews.findViewById(R.id.gif_tag_2));
        gifTag11 = ((ImageView) hasViews.findViewById(R.id.gif_tag_11));
        container3 = hasViews.findViewById(R.id.container_3);
        gifTag1 = ((ImageView) hasViews.findViewById(R.id.gif_tag_1));
        sharedOwnerContainer = hasViews.findViewById(R.id.shared_owner_container);
        gifTag4 = ((ImageView) hasViews.findViewById(R.id.gif_tag_4));
        container10 = hasViews.findViewById(R.id.container_10);
        // The attached image fields are matched by number to the attached_image_N ids, so imageN
        // always holds slot N whatever order the lookups run in.
        image6 = ((ImageView) hasViews.findViewById(R.id.attached_image_6));
        image8 = ((ImageView) hasViews.findViewById(R.id.attached_image_8));
        imageBottomMargin = hasViews.findViewById(R.id.image_bottom_margin);
        gifTag7 = ((ImageView) hasViews.findViewById(R.id.gif_tag_7));
        content = ((TextView) hasViews.findViewById(R.id.content));
        sharedProfile = ((TextView) hasViews.findViewById(R.id.shared_profile));
        container9 = hasViews.findViewById(R.id.container_9);
        image9 = ((ImageView) hasViews.findViewById(R.id.attached_image_9));
        gifTag8 = ((ImageView) hasViews.findViewById(R.id.gif_tag_8));
        image5 = ((ImageView) hasViews.findViewById(R.id.attached_image_5));
        image10 = ((ImageView) hasViews.findViewById(R.id.attached_image_10));
        gifTag10 = ((ImageView) hasViews.findViewById(R.id.gif_tag_10));
        // The avatar must be a RoundedImageView in the layout, because it is cast to that type
        // here.
        sharedProfileImage = ((RoundedImageView) hasViews.findViewById(R.id.shared_profile_image));
        container1 = hasViews.findViewById(R.id.container_1);
        gifTag5 = ((ImageView) hasViews.findViewById(R.id.gif_tag_5));
        gifTag6 = ((ImageView) hasViews.findViewById(R.id.gif_tag_6));
        image1 = ((ImageView) hasViews.findViewById(R.id.attached_image_1));
        container6 = hasViews.findViewById(R.id.container_6);
        image3 = ((ImageView) hasViews.findViewById(R.id.attached_image_3));
        sharedOwnerName = ((TextView) hasViews.findViewById(R.id.shared_owner_name));
        gifTag9 = ((ImageView) hasViews.findViewById(R.id.gif_tag_9));
        sharedContent = ((TextView) hasViews.findViewById(R.id.shared_content));
        containerMiddle = hasViews.findViewById(R.id.container_middle);
        sharedOwnerLine = hasViews.findViewById(R.id.shared_owner_line);
        gifTag3 = ((ImageView) hasViews.findViewById(R.id.gif_tag_3));
        sharedContainer = hasViews.findViewById(R.id.shared_container);
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        container11 = hasViews.findViewById(R.id.container_11);
        container5 = hasViews.findViewById(R.id.container_5);
        image4 = ((ImageView) hasViews.findViewById(R.id.attached_image_4));
        container8 = hasViews.findViewById(R.id.container_8);
        container2 = hasViews.findViewById(R.id.container_2);
        container4 = hasViews.findViewById(R.id.container_4);
        containerBottom = hasViews.findViewById(R.id.container_bottom);
        image11 = ((ImageView) hasViews.findViewById(R.id.attached_image_11));
        containerTop = hasViews.findViewById(R.id.container_top);
        image7 = ((ImageView) hasViews.findViewById(R.id.attached_image_7));
        image2 = ((ImageView) hasViews.findViewById(R.id.attached_image_2));
        // The tapped avatar view is passed on to clickProfile.
        if (sharedProfileImage != null) {
            sharedProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickProfile(view);
                }
            });
        }
        // Each of the eleven image slots forwards the tapped view itself to the same clickImage.
        // That method can only tell the slots apart from the view it receives, for example image3
        // against image7.
        if (image1 != null) {
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1: the tapped view goes to clickImage.
        if (image2 != null) {
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 3.
        if (image3 != null) {
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 4.
        if (image4 != null) {
            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 5.
        if (image5 != null) {
            image5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 6.
        if (image6 != null) {
            image6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 7.
        if (image7 != null) {
            image7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 8.
        if (image8 != null) {
            image8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 9.
        if (image9 != null) {
            image9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 10.
        if (image10 != null) {
            image10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Same routing as image1, for slot 11, the last slot.
        if (image11 != null) {
            image11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickImage(view);
                }
            });
        }
        // Taps on the outer content text go to clickedContent, which takes no arguments.
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickedContent();
                }
            });
        }
        // Taps on the shared container and taps on the shared text below both go to
        // clickSharedContainer. The text view gets its own listener because a clickable child
        // handles its own taps instead of passing them to its parent.
        if (sharedContainer != null) {
            sharedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickSharedContainer();
                }
            });
        }
        if (sharedContent != null) {
            sharedContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShare_.this.clickSharedContainer();
                }
            });
        }
        // loadViews runs only after all fields are assigned and all listeners are attached.
        loadViews();
        loadViews();
    }

}
