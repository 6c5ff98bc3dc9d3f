/*
 * Subclass that inflates the notice feed footer layout and binds its views. Each constructor runs
 * init_, which registers this view as a listener on its own notifier by swapping that notifier in
 * for a moment. The layout is inflated only on the first onFinishInflate, guarded by
 * alreadyInflated_. That inflation fires onViewChanged, which assigns the four view fields. The
 * build factories call onFinishInflate themselves, so a footer created in code gets the same setup
 * as one inflated from XML.
 */
package com.Lornetor.view.feed.noticeboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeFeedFooter_
    extends NoticeFeedFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate can be reached from build and again after XML inflation; this flag keeps the
     * layout from being added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoticeFeedFooter_(Context context) {
        super(context);
        init_();
    }

    public NoticeFeedFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NoticeFeedFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NoticeFeedFooter build(Context context) {
        NoticeFeedFooter_ instance = new NoticeFeedFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the layout's children to this footer.
            inflate(getContext(), R.layout.view_loading_footer_newsfeed, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, after the view fields are already bound.
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved and restored, so only this registration goes to this
        // view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NoticeFeedFooter build(Context context, AttributeSet attrs) {
        NoticeFeedFooter_ instance = new NoticeFeedFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NoticeFeedFooter build(Context context, AttributeSet attrs, int defStyle) {
        NoticeFeedFooter_ instance = new NoticeFeedFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the base fields and noContentImage from the inflated layout; all four stay null
        // until this runs.
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentImage = ((ImageView) hasViews.findViewById(R.id.no_content_image));
    }

}
