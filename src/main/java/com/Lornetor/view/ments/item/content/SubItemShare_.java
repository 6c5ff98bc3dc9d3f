/*
 * Builds the share item view by inflating R.layout.sub_item_ment_share into itself, then finding
 * its child views and wiring their click listeners to methods of SubItemShare. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * once and fires that notifier. The notifier then calls onViewChanged, which fills the inherited
 * view fields and ends with loadViews. The build factories are for views created in code: they
 * call onFinishInflate themselves, because only inflation from XML gets that callback from the
 * framework, and alreadyInflated_ is the state these paths share.
 */
package com.Lornetor.view.ments.item.content;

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

public final class SubItemShare_
    extends SubItemShare
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls do not add the layout's children a
     * second time or bind the fields again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Belongs to this instance only: init_ registers this view on it, and onFinishInflate fires it
     * after inflation so onViewChanged runs against the inflated children.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemShare_(Context context) {
        super(context);
        // init_ must run in every constructor before any inflation; without it notifyViewChanged
        // would have no listener and no field would be bound.
        init_();
    }

    public SubItemShare_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemShare_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for views created with new: it triggers onFinishInflate by hand, so the returned
     * view already has its children, fields and click listeners, typed as the parent class.
     */
    public static SubItemShare build(Context context) {
        SubItemShare_ instance = new SubItemShare_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The root is this view, so the children are attached directly to it and findViewById
            // on this view finds them in onViewChanged.
            inflate(getContext(), R.layout.sub_item_ment_share, this);
            // Must follow inflate, because onViewChanged looks up children by id and would get
            // null for all of them before inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, repeated ones included, so the superclass hook is never skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes ours the static current notifier and returns the old one.
        // Registering while ours is current attaches this listener only to ours. Putting the
        // previous notifier back afterwards leaves any outer view's notifier in place when this
        // view is built during another view's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemShare build(Context context, AttributeSet attrs) {
        SubItemShare_ instance = new SubItemShare_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemShare build(Context context, AttributeSet attrs, int defStyle) {
        SubItemShare_ instance = new SubItemShare_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the widget type used in the layout; a view with that id of another
        // type would throw ClassCastException here.
        content = ((TextView) hasViews.findViewById(R.id.content));
        container3 = hasViews.findViewById(R.id.container_3);
        sharedContent = ((TextView) hasViews.findViewById(R.id.shared_content));
        container11 = hasViews.findViewById(R.id.container_11);
        gifTag11 = ((ImageView) hasViews.findViewById(R.id.gif_tag_11));
        gifTag8 = ((ImageView) hasViews.findViewById(R.id.gif_tag_8));
        image2 = ((ImageView) hasViews.findViewById(R.id.attached_image_2));
        image5 = ((ImageView) hasViews.findViewById(R.id.attached_image_5));
        sharedOwnerContainer = hasViews.findViewById(R.id.shared_owner_container);
        containerBottom = hasViews.findViewById(R.id.container_bottom);
        gifTag4 = ((ImageView) hasViews.findViewById(R.id.gif_tag_4));
        sharedProfile = ((TextView) hasViews.findViewById(R.id.shared_profile));
        container8 = hasViews.findViewById(R.id.container_8);
        container9 = hasViews.findViewById(R.id.container_9);
        image6 = ((ImageView) hasViews.findViewById(R.id.attached_image_6));
        image7 = ((ImageView) hasViews.findViewById(R.id.attached_image_7));
        sharedOwnerLine = hasViews.findViewById(R.id.shared_owner_line);
        gifTag10 = ((ImageView) hasViews.findViewById(R.id.gif_tag_10));
        gifTag2 = ((ImageView) hasViews.findViewById(R.id.gif_tag_2));
        sharedProfileImage = ((RoundedImageView) hasViews.findViewById(R.id.shared_profile_image));
        sharedOwnerName = ((TextView) hasViews.findViewById(R.id.shared_owner_name));
        container10 = hasViews.findViewById(R.id.container_10);
        image4 = ((ImageView) hasViews.findViewById(R.id.attached_image_4));
        image10 = ((ImageView) hasViews.findViewById(R.id.attached_image_10));
        containerTop = hasViews.findViewById(R.id.container_top);
        gifTag7 = ((ImageView) hasViews.findViewById(R.id.gif_tag_7));
        gifTag6 = ((ImageView) hasViews.findViewById(R.id.gif_tag_6));
        image8 = ((ImageView) hasViews.findViewById(R.id.attached_image_8));
        gifTag1 = ((ImageView) hasViews.findViewById(R.id.gif_tag_1));
        imageBottomMargin = hasViews.findViewById(R.id.image_bottom_margin);
        gifTag3 = ((ImageView) hasViews.findViewById(R.id.gif_tag_3));
        container2 = hasViews.findViewById(R.id.container_2);
        container4 = hasViews.findViewById(R.id.container_4);
        container7 = hasViews.findViewById(R.id.container_7);
        image1 = ((ImageView) hasViews.findViewById(R.id.attached_image_1));
        gifTag9 = ((ImageView) hasViews.findViewById(R.id.gif_tag_9));
        gifTag5 = ((ImageView) hasViews.findViewById(R.id.gif_tag_5));
        image11 = ((ImageView) hasViews.findViewById(R.id.attached_image_11));
        container1 = hasViews.findViewById(R.id.container_1);
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        container6 = hasViews.findViewById(R.id.container_6);
        image3 = ((ImageView) hasViews.findViewById(R.id.attached_image_3));
        sharedContainer = hasViews.findViewById(R.id.shared_container);
        image9 = ((ImageView) hasViews.findViewById(R.id.attached_image_9));
        containerMiddle = hasViews.findViewById(R.id.container_middle);
        container5 = hasViews.findViewById(R.id.container_5);
        // A listener is set only when its id exists in the inflated layout; findViewById returns
        // null for a missing id, so that click is simply not wired.
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickedContent();
                }

            });
        }
        // All eleven attached images use the same handler, and the tapped view is passed on so the
        // handler receives which image was pressed.
        if (image1 != null) {
            image1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image2 != null) {
            image2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image3 != null) {
            image3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image4 != null) {
            image4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image5 != null) {
            image5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image6 != null) {
            image6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image7 != null) {
            image7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image8 != null) {
            image8.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image9 != null) {
            image9.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image10 != null) {
            image10.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        if (image11 != null) {
            image11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickImage(view);
                }

            });
        }
        // The profile image also passes its own view to clickProfile.
        if (sharedProfileImage != null) {
            sharedProfileImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickProfile(view);
                }

            });
        }
        // Taps on the shared container and on the shared text both lead to the same
        // clickSharedContainer call.
        if (sharedContainer != null) {
            sharedContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickSharedContainer();
                }

            });
        }
        if (sharedContent != null) {
            sharedContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemShare_.this.clickSharedContainer();
                }

            });
        }
        // Called last, after every field is assigned and every listener set, so loadViews works on
        // bound views.
        loadViews();
    }

}
