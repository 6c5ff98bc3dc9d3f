/*
 * Subclass of ClassboxFooter that inflates view_loading_footer into itself and binds its views.
 * Each constructor registers the instance on a private notifier. onFinishInflate inflates the
 * layout once and fires that notifier, whose onViewChanged fills progressContainer, spaceView and
 * noContentView. The static build methods construct an instance and call onFinishInflate directly,
 * giving a ready footer when created in code.
 */
package com.Lornetor.view.classbox.period;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassboxFooter_
    extends ClassboxFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassboxFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassboxFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassboxFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ClassboxFooter build(Context context) {
        ClassboxFooter_ instance = new ClassboxFooter_(context);
        // A view created with new does not receive onFinishInflate from an inflater, so it is
        // called here to load the layout and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every invocation, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The private notifier is made current only for the registration and then the previous one
        // is restored, so the listener lands on this footer's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassboxFooter build(Context context, AttributeSet attrs) {
        ClassboxFooter_ instance = new ClassboxFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassboxFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassboxFooter_ instance = new ClassboxFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
    }

}
