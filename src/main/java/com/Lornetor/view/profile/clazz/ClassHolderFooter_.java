/*
 * Subclass of ClassHolderFooter that inflates view_loading_footer_with_holder into itself once,
 * binds its views and calls loadViews. Constructors register the view on its own notifier, and the
 * build factories call onFinishInflate so code-created footers are inflated too. onViewChanged
 * fills both the fields inherited from LoadingFooter and holderView.
 */
package com.Lornetor.view.profile.clazz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassHolderFooter_
    extends ClassHolderFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when both a build factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassHolderFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassHolderFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassHolderFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ClassHolderFooter build(Context context) {
        ClassHolderFooter_ instance = new ClassHolderFooter_(context);
        // Code-created views never get onFinishInflate from the framework, so the call here
        // triggers inflation and binding.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the footer's children directly to this
            // view.
            inflate(getContext(), R.layout.view_loading_footer_with_holder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is current only during registration, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassHolderFooter build(Context context, AttributeSet attrs) {
        ClassHolderFooter_ instance = new ClassHolderFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassHolderFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClassHolderFooter_ instance = new ClassHolderFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three fields belong to LoadingFooter; a missing ID leaves the field null, and a
        // view of a different type fails the cast.
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        holderView = hasViews.findViewById(R.id.holder_view);
        // loadViews makes holderView visible, so it must run after holderView is assigned.
        loadViews();
    }

}
