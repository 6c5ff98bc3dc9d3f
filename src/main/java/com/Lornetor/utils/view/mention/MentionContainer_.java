/*
 * Subclass that inflates view_mention into this container once, binds the list view, and then
 * calls loadViews, so the adapter and footer exist as soon as inflation finishes. Constructors
 * register the instance with its own notifier. build() triggers inflation for views created in
 * code, while XML inflation reaches onFinishInflate through the framework.
 */
package com.Lornetor.utils.view.mention;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentionContainer_
        extends MentionContainer
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so a second onFinishInflate call neither inflates the layout nor runs
     * loadViews again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MentionContainer_(Context context) {
        super(context);
        init_();
    }

    public MentionContainer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MentionContainer_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public MentionContainer_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static MentionContainer build(Context context) {
        MentionContainer_ instance = new MentionContainer_(context);
        // Views made in code receive no inflation callback, so build() calls onFinishInflate
        // itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_mention, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration, then restores the previous
        // global one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MentionContainer build(Context context, AttributeSet attrs) {
        MentionContainer_ instance = new MentionContainer_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MentionContainer build(Context context, AttributeSet attrs, int defStyleAttr) {
        MentionContainer_ instance = new MentionContainer_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static MentionContainer build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        MentionContainer_ instance = new MentionContainer_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.findViewById(R.id.list);
        // loadViews must come after listView is assigned, since it adds the footer and adapter to
        // that list.
        loadViews();
    }
}
