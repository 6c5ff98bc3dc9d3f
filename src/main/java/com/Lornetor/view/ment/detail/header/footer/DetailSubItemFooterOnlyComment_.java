/*
 * AndroidAnnotations subclass that builds DetailSubItemFooterOnlyComment in code. Each constructor
 * registers this view for view-change callbacks. Each build factory constructs the view and calls
 * onFinishInflate, which inflates the only-comment layout into it once and then fires
 * onViewChanged. onViewChanged finds the comment view, stores it in commentText and routes its
 * clicks to comment. Use build or XML inflation rather than a bare constructor, since a
 * constructor alone does not inflate the layout.
 */
package com.Lornetor.view.ment.detail.header.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailSubItemFooterOnlyComment_
    extends DetailSubItemFooterOnlyComment
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is added only once, whether build calls it or the
     * framework calls it after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailSubItemFooterOnlyComment_(Context context) {
        super(context);
        init_();
    }

    public DetailSubItemFooterOnlyComment_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailSubItemFooterOnlyComment_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static DetailSubItemFooterOnlyComment build(Context context) {
        DetailSubItemFooterOnlyComment_ instance = new DetailSubItemFooterOnlyComment_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_footer_only_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one just long enough to register this listener on
        // it. The prior notifier is then restored, so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailSubItemFooterOnlyComment build(Context context, AttributeSet attrs) {
        DetailSubItemFooterOnlyComment_ instance = new DetailSubItemFooterOnlyComment_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSubItemFooterOnlyComment build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetailSubItemFooterOnlyComment_ instance = new DetailSubItemFooterOnlyComment_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        commentText = ((TextView) hasViews.findViewById(R.id.comment));
        // A layout without the comment id leaves commentText null and attaches no click handler.
        if (commentText!= null) {
            commentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment();
                }
            });
        }
    }

}
