/*
 * Subclass of FeedFooter that inflates view_feed_footer into itself and assigns the inherited view
 * fields. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and notifies, which runs onViewChanged to look up the child views.
 * The static build methods call onFinishInflate themselves, because the framework makes that call
 * only for views inflated from XML, not for one created in code.
 */
package com.Lornetor.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedFooter_
        extends FeedFooter
        implements HasViews, OnViewChangedListener
{


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeedFooter_(Context context) {
        super(context);
        init_();
    }

    public FeedFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FeedFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FeedFooter build(Context context) {
        FeedFooter_ instance_ = new FeedFooter_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout's children into
        // the view again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_feed_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the static register call attach to it, and
        // restoring the previous one leaves any enclosing view's notifier as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static FeedFooter build(Context context, AttributeSet attrs) {
        FeedFooter_ instance_ = new FeedFooter_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static FeedFooter build(Context context, AttributeSet attrs, int defStyle) {
        FeedFooter_ instance_ = new FeedFooter_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs right after inflation and before super.onFinishInflate, so these fields are set
        // before any show method dereferences them.
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
    }

}
