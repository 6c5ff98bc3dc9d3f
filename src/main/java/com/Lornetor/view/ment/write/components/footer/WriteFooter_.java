/*
 * Subclass of WriteFooter that inflates R.layout.view_write_footer into itself, binds the footer's
 * views by id and attaches click listeners that call the parent's click handlers. Construction
 * registers this view on its own notifier. The first onFinishInflate inflates the layout and fires
 * the notifier, which runs onViewChanged. The build factories call onFinishInflate directly, so
 * views created in code are ready when returned.
 */
package com.Lornetor.view.ment.write.components.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteFooter_
        extends WriteFooter
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes the layout inflate only once; without it, a repeated onFinishInflate would add a
     * second copy of the children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WriteFooter_(Context context) {
        super(context);
        init_();
    }

    public WriteFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static WriteFooter build(Context context) {
        WriteFooter_ instance = new WriteFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notify call, because onViewChanged looks up ids
            // inside the children just added.
            inflate(getContext(), R.layout.view_write_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers while this instance's notifier is current, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteFooter build(Context context, AttributeSet attrs) {
        WriteFooter_ instance = new WriteFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteFooter build(Context context, AttributeSet attrs, int defStyle) {
        WriteFooter_ instance = new WriteFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        selectedTopicView = ((TextView) hasViews.findViewById(R.id.selected_topic));
        selectPhotoView = ((TextView) hasViews.findViewById(R.id.select_photo));
        chooseVideoView = ((TextView) hasViews.findViewById(R.id.choose_video));
        chooseFileView = ((TextView) hasViews.findViewById(R.id.choose_file));
        topicContainer = ((RelativeLayout) hasViews.findViewById(R.id.topic_ui_container));
        // Each listener is attached only if its view exists in the layout, so a missing id leaves
        // that button without a handler instead of throwing.
        if (selectPhotoView != null) {
            selectPhotoView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedPhoto();
                }

            });
        }
        if (chooseFileView != null) {
            chooseFileView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedFile();
                }

            });
        }
        if (chooseVideoView != null) {
            chooseVideoView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedVideo();
                }

            });
        }
        // Kept only as a local; it is a different id from topic_ui_container, and only its click
        // listener is set.
        View view_topic = hasViews.findViewById(R.id.topic_container);
        if (view_topic != null) {
            view_topic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedTopic();
                }

            });
        }
    }

}
