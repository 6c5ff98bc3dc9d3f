/*
 * Concrete CommentsMeta that inflates view_comment_meta into itself, looks up the child views and
 * attaches the click handlers. Construction registers the instance with its own notifier.
 * onFinishInflate then inflates once and fires that notifier, which calls onViewChanged to fill
 * the view fields and wire each container to its click method in CommentsMeta. The build factories
 * run the constructor and onFinishInflate back to back, so an instance made in code is ready to
 * bind.
 */
package com.Lornetor.view.ment.detail.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentsMeta_
    extends CommentsMeta
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can run both from build and from the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentsMeta_(Context context) {
        super(context);
        init_();
    }

    public CommentsMeta_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommentsMeta_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout for instances made in code, where
     * the framework never calls it.
     */
    public static CommentsMeta build(Context context) {
        CommentsMeta_ instance = new CommentsMeta_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_comment_meta, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, after the one-time inflation, so the superclass's finish step still
        // happens each time.
        super.onFinishInflate();
    }

    /**
     * Swaps this instance's notifier in as the current one just long enough to register the
     * instance as its listener. It then restores the previous notifier so any outer view being
     * built keeps its own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CommentsMeta build(Context context, AttributeSet attrs) {
        CommentsMeta_ instance = new CommentsMeta_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CommentsMeta build(Context context, AttributeSet attrs, int defStyleAttr) {
        CommentsMeta_ instance = new CommentsMeta_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is set from the inflated layout; an id absent from the layout leaves its
        // field null.
        lightTitle = ((TextView) hasViews.findViewById(R.id.light_title));
        shareMetaContainer = ((LinearLayout) hasViews.findViewById(R.id.share_meta_container));
        shareTitle = ((TextView) hasViews.findViewById(R.id.share_title));
        lightMetaContainer = ((LinearLayout) hasViews.findViewById(R.id.light_meta_container));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        commentsTitle = ((TextView) hasViews.findViewById(R.id.comments_title));
        commentsMetaContainer = ((LinearLayout) hasViews.findViewById(R.id.comments_meta_container));
        {
            // Listeners are attached only to containers that were found, so a missing container
            // gets no click handling rather than failing here.
            if (shareMetaContainer != null) {
                shareMetaContainer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommentsMeta_.this.clickedShareContainer();
                    }

                }
                );
            }
        }
        {
            if (lightMetaContainer != null) {
                lightMetaContainer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommentsMeta_.this.clickedLightContainer();
                    }

                }
                );
            }
        }
        {
            if (commentsMetaContainer != null) {
                commentsMetaContainer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommentsMeta_.this.clickedCommentsContainer();
                    }

                }
                );
            }
        }
    }

}
