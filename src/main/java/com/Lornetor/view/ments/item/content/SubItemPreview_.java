/*
 * Concrete SubItemPreview that inflates sub_item_ment_preview into itself and assigns every view
 * field by id, including the content text from the text base. It also wires clicks on the content
 * text and the video thumbnail. Construction registers the view with its own
 * OnViewChangedNotifier, and onFinishInflate inflates the layout once and fires that notifier,
 * which calls onViewChanged. The build methods create and finish an instance in one step, so
 * callers get a view whose fields are set and whose bind can run.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemPreview_
        extends SubItemPreview
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is added only once, whether the call comes
     * from build or from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this view. init_ registers the view with it, and onFinishInflate fires it
     * after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Constructors only register for the view-changed callback. Fields stay null until
     * onFinishInflate runs, so bind must not be called before that.
     */
    public SubItemPreview_(Context context) {
        super(context);
        init_();
    }

    public SubItemPreview_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemPreview_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Builds a view for use from code: it constructs the view and runs onFinishInflate directly,
     * because no XML inflater will call it.
     */
    public static SubItemPreview build(Context context) {
        SubItemPreview_ instance = new SubItemPreview_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_preview, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, while inflation and notification happen only the first time.
        super.onFinishInflate();
    }

    /**
     * Temporarily makes this view's notifier the current one so registration lands on it, then
     * restores the previous notifier for any outer view under construction.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemPreview build(Context context, AttributeSet attrs) {
        SubItemPreview_ instance = new SubItemPreview_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemPreview build(Context context, AttributeSet attrs, int defStyle) {
        SubItemPreview_ instance = new SubItemPreview_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called by the notifier after inflation. Each lookup returns null if the id is absent from
     * the layout, and the casts assume the layout's view types; a mismatch throws
     * ClassCastException here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.findViewById(R.id.content));
        gifTag5 = ((ImageView) hasViews.findViewById(R.id.gif_tag_5));
        attachedVideo = ((ImageView) hasViews.findViewById(R.id.attached_video));
        attachedImage10 = ((ImageView) hasViews.findViewById(R.id.attached_image_10));
        gifTag7 = ((ImageView) hasViews.findViewById(R.id.gif_tag_7));
        gifTag3 = ((ImageView) hasViews.findViewById(R.id.gif_tag_3));
        attachedImage1 = ((ImageView) hasViews.findViewById(R.id.attached_image_1));
        containerBottom = hasViews.findViewById(R.id.container_bottom);
        container9 = hasViews.findViewById(R.id.container_9);
        attachedImage7 = ((ImageView) hasViews.findViewById(R.id.attached_image_7));
        attachedImage6 = ((ImageView) hasViews.findViewById(R.id.attached_image_6));
        attachedFiles = ((LinearLayout) hasViews.findViewById(R.id.attached_files));
        gifTag11 = ((ImageView) hasViews.findViewById(R.id.gif_tag_11));
        container3 = hasViews.findViewById(R.id.container_3);
        attachedImage9 = ((ImageView) hasViews.findViewById(R.id.attached_image_9));
        container5 = hasViews.findViewById(R.id.container_5);
        imageBottomMargin = hasViews.findViewById(R.id.image_bottom_margin);
        gifTag1 = ((ImageView) hasViews.findViewById(R.id.gif_tag_1));
        gifTag9 = ((ImageView) hasViews.findViewById(R.id.gif_tag_9));
        container7 = hasViews.findViewById(R.id.container_7);
        attachedImage2 = ((ImageView) hasViews.findViewById(R.id.attached_image_2));
        attachedImage11 = ((ImageView) hasViews.findViewById(R.id.attached_image_11));
        videoContainer = ((RelativeLayout) hasViews.findViewById(R.id.video_container));
        containerMiddle = hasViews.findViewById(R.id.container_middle);
        container6 = hasViews.findViewById(R.id.container_6);
        attachedImage3 = ((ImageView) hasViews.findViewById(R.id.attached_image_3));
        attachedImage8 = ((ImageView) hasViews.findViewById(R.id.attached_image_8));
        attachedImage4 = ((ImageView) hasViews.findViewById(R.id.attached_image_4));
        container11 = hasViews.findViewById(R.id.container_11);
        container10 = hasViews.findViewById(R.id.container_10);
        gifTag8 = ((ImageView) hasViews.findViewById(R.id.gif_tag_8));
        container4 = hasViews.findViewById(R.id.container_4);
        gifTag4 = ((ImageView) hasViews.findViewById(R.id.gif_tag_4));
        gifTag2 = ((ImageView) hasViews.findViewById(R.id.gif_tag_2));
        container2 = hasViews.findViewById(R.id.container_2);
        gifTag10 = ((ImageView) hasViews.findViewById(R.id.gif_tag_10));
        containerTop = hasViews.findViewById(R.id.container_top);
        container1 = hasViews.findViewById(R.id.container_1);
        container8 = hasViews.findViewById(R.id.container_8);
        gifTag6 = ((ImageView) hasViews.findViewById(R.id.gif_tag_6));
        attachedImage5 = ((ImageView) hasViews.findViewById(R.id.attached_image_5));
        // Taps on the content text go to clickedContent; wiring is skipped if the view is absent.
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedContent();
                }

            });
            content.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedContent();
                }

            });
        }
        // Passes the tapped thumbnail itself to clickVideo, which reads the ment from its tag.
        if (attachedVideo!= null) {
            attachedVideo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickVideo(view);
                }

            });
        }
        // Runs after every field is assigned, so loadViews can use any of them.
        loadViews();
    }

}
