/*
 * Builds the view for one comment row: it inflates the item_comment layout into itself, finds its
 * child views and sends their taps to the click methods of ItemComment. The constructors only
 * prepare injection, and the views arrive later. onFinishInflate inflates the layout once and
 * fires the notifier, and the notifier calls onViewChanged to bind the fields and listeners.
 * Because of this, the view fields stay null until onFinishInflate has run, whether the framework
 * calls it after XML inflation or one of the build methods calls it.
 */
package com.Lornetor.view.ment.detail.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager_;
import com.Lornetor.view.ments.item.content.AttachedFile;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemComment_
        extends ItemComment
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice: the framework calls onFinishInflate for XML-declared views,
     * and the build methods call it by hand.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemComment_(Context context) {
        super(context);
        init_();
    }

    public ItemComment_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemComment_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-created views never get onFinishInflate from the framework, so build calls it to
     * inflate and bind the children before the view is returned.
     */
    public static ItemComment build(Context context) {
        ItemComment_ instance = new ItemComment_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.item_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the static registerOnViewChangedListener call
        // attaches this view to its own notifier and not to whatever notifier was current. The
        // previous notifier is put back afterwards so outer injection is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        stickerManager = StickerManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemComment build(Context context, AttributeSet attrs) {
        ItemComment_ instance = new ItemComment_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemComment build(Context context, AttributeSet attrs, int defStyle) {
        ItemComment_ instance = new ItemComment_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profile = (TextView) hasViews.findViewById(R.id.profile);
        gifTag = (ImageView) hasViews.findViewById(R.id.gif_tag);
        attachedImage = (ImageView) hasViews.findViewById(R.id.attached_image);
        commentLightUp = (TextView) hasViews.findViewById(R.id.comment_light_up);
        attachedFile = (AttachedFile) hasViews.findViewById(R.id.attached_file);
        reply = (TextView) hasViews.findViewById(R.id.reply);
        content = (TextView) hasViews.findViewById(R.id.content);
        profileImage = (RoundedImageView) hasViews.findViewById(R.id.profile_image);
        commentLight = (TextView) hasViews.findViewById(R.id.comment_light);
        commentTimestamp = (TextView) hasViews.findViewById(R.id.comment_timestamp);
        // Each listener is attached only if its id exists in the inflated layout, so a layout
        // variant without one of these views is skipped and does not throw.
        if (commentLightUp != null) {
            commentLightUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemComment_.this.clickedLightUp();
                }
            });
        }
        if (reply != null) {
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemComment_.this.clickedReply();
                }
            });
        }
        if (commentLight != null) {
            // clickedLight and clickedProfile receive the tapped view. The other three handlers
            // take no arguments.
            commentLight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemComment_.this.clickedLight(view);
                }
            });
        }
        if (profileImage != null) {
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemComment_.this.clickedProfile(view);
                }
            });
        }
        if (attachedImage != null) {
            attachedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemComment_.this.clickedAttachedImage();
                }
            });
        }
    }
}
