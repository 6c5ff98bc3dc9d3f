/*
 * Concrete MentHeader that inflates view_ment_header into itself, fills the header, content,
 * footer and meta fields from it, and then runs loadViews. The constructor registers the instance
 * with its own notifier, and onFinishInflate inflates at most once and fires that notifier. The
 * build factories call onFinishInflate right away, so instances made in code are ready before
 * bind.
 */
package com.Lornetor.view.ment.detail.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Lornetor.R;
import com.Lornetor.view.ment.detail.header.header.DetailSubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentHeader_
    extends MentHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MentHeader_(Context context) {
        super(context);
        init_();
    }

    public MentHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MentHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MentHeader build(Context context) {
        MentHeader_ instance = new MentHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_ment_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers only with this instance's notifier by swapping it in briefly, then restores the
     * previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MentHeader build(Context context, AttributeSet attrs) {
        MentHeader_ instance = new MentHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MentHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        MentHeader_ instance = new MentHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentView = ((FrameLayout) hasViews.findViewById(R.id.content_view));
        footerView = ((FrameLayout) hasViews.findViewById(R.id.footer_view));
        metaView = ((CommentsMeta) hasViews.findViewById(R.id.meta_view));
        headerView = ((DetailSubItemHeader) hasViews.findViewById(R.id.header_view));
        // Runs after every field is assigned, so the image loader is in place before any bind.
        loadViews();
    }

}
