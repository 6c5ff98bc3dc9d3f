/*
 * Inflates view_loading_footer into the footer itself and binds spaceView, noContentView and
 * progressContainer. Each constructor registers the instance with its own notifier.
 * onFinishInflate inflates the layout once and sends the notification, and onViewChanged then
 * looks up the three views. The build methods create an instance in code and call onFinishInflate
 * themselves.
 */
package com.Lornetor.view.mentors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentorsFooter_
        extends MentorsFooter
        implements HasViews, OnViewChangedListener {

    /**
     * Makes a second onFinishInflate call skip the inflation and the notification, so children are
     * added only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MentorsFooter_(Context context) {
        super(context);
        init_();
    }

    public MentorsFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MentorsFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MentorsFooter build(Context context) {
        MentorsFooter_ instance = new MentorsFooter_(context);
        // No XML inflater is involved here, so onFinishInflate is called directly to inflate and
        // bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer, this);
            // The notification comes after inflation, so the ids looked up in onViewChanged exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is made current just long enough to register this listener with
        // it, then the outer notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MentorsFooter build(Context context, AttributeSet attrs) {
        MentorsFooter_ instance = new MentorsFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MentorsFooter build(Context context, AttributeSet attrs, int defStyle) {
        MentorsFooter_ instance = new MentorsFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
    }
}
