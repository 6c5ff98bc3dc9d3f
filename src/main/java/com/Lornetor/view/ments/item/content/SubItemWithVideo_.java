/*
 * Concrete subclass of SubItemWithVideo that inflates the layout, looks up the annotated views and
 * attaches their click handlers. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate runs either from a build factory or from layout
 * inflation; it inflates the layout once and fires that notifier. The notifier calls
 * onViewChanged, which fills the view fields, routes taps to clickedContent and clickVideo, and
 * then runs loadViews.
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

public final class SubItemWithVideo_
        extends SubItemWithVideo
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that repeated calls never add the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemWithVideo_(Context context) {
        super(context);
        init_();
    }

    public SubItemWithVideo_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemWithVideo_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates the view in code. Because no layout inflation drives such an instance,
     * onFinishInflate is called here to attach the children and bind the fields before the
     * instance is returned.
     */
    public static SubItemWithVideo build(Context context) {
        SubItemWithVideo_ instance = new SubItemWithVideo_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_with_video, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only long enough to register this instance. The
        // earlier notifier is then restored, so the registration goes to this view's own notifier
        // and whatever notifier was current before is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemWithVideo build(Context context, AttributeSet attrs) {
        SubItemWithVideo_ instance = new SubItemWithVideo_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemWithVideo build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubItemWithVideo_ instance = new SubItemWithVideo_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.findViewById(R.id.content));
        playButton = ((ImageView) hasViews.findViewById(R.id.play));
        playTime = ((TextView) hasViews.findViewById(R.id.play_time));
        attachedVideo = ((ImageView) hasViews.findViewById(R.id.attached_video));
        // Each listener is attached only when its view exists in the inflated layout; a missing id
        // leaves the field null and sets no handler.
        if (content != null) {
            content.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithVideo_.this.clickedContent();
                }

            });
        }
        if (attachedVideo != null) {
            attachedVideo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithVideo_.this.clickVideo(view);
                }

            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithVideo_.this.clickVideo(view);
                }

            });
        }
        loadViews();
    }

}
