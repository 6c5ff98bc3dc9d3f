/*
 * Subclass of ContentView that inflates view_photo_with_ment into itself and then binds its child
 * views and click handlers through the AndroidAnnotations notifier. Each constructor registers the
 * view with its own OnViewChangedNotifier. onFinishInflate, called by the layout inflater or by
 * the build factories, inflates the layout and fires that notifier. The notifier calls
 * onViewChanged, which looks up the views, wires the comment and light clicks, and calls loadViews
 * last.
 */
package com.Lornetor.view.ment.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentView_
    extends ContentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContentView_(Context context) {
        super(context);
        init_();
    }

    public ContentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContentView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for creating the view in code. No layout inflater is involved, so onFinishInflate
     * must be called here by hand; otherwise the children are never inflated and the view fields
     * stay null.
     */
    public static ContentView build(Context context) {
        com.Lornetor.view.ment.photo.ContentView_ view = new com.Lornetor.view.ment.photo.ContentView_(context);
        view.onFinishInflate();
        return view;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as the root attaches the layout's children directly to it,
            // which lets the findViewById calls in onViewChanged find them.
            inflate(getContext(), R.layout.view_photo_with_ment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in only for the registration and the previous notifier
        // is restored afterwards, so a notifier installed by another component stays in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ContentView build(Context context, AttributeSet attrs) {
        com.Lornetor.view.ment.photo.ContentView_ view = new com.Lornetor.view.ment.photo.ContentView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static ContentView build(Context context, AttributeSet attrs, int defStyle) {
        com.Lornetor.view.ment.photo.ContentView_ view = new com.Lornetor.view.ment.photo.ContentView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public void onViewChanged(HasViews hasViews) {
        this.lightButton = ((Button) hasViews.findViewById(R.id.light));
        this.profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        this.progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        this.commentContainer = ((RelativeLayout) hasViews.findViewById(R.id.comment_container));
        this.errorContainer = ((LinearLayout) hasViews.findViewById(R.id.error_container));
        this.profileContainer = ((LinearLayout) hasViews.findViewById(R.id.profile_container));
        this.contentView = ((TextView) hasViews.findViewById(R.id.content));
        this.commentView = ((TextView) hasViews.findViewById(R.id.comment));
        // A layout without this id leaves the field null, and the null check skips its listener
        // instead of failing.
        if (commentView != null) {
            commentView.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    com.Lornetor.view.ment.photo.ContentView_.this.clickedComment();
                }

            }
            );
        }
        if (lightButton != null) {
            lightButton.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    com.Lornetor.view.ment.photo.ContentView_.this.lightUp();
                }

            }
            );
        }
        // Runs last so ContentView's loadViews sees every field assigned and both listeners set.
        loadViews();
    }

}
