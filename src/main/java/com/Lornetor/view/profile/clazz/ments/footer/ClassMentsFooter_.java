/*
 * Subclass of ClassMentsFooter that inflates its layout once, binds the annotated fields and the
 * guide button's click to the parent's methods, and offers build factories for creating it in
 * code. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout and fires that notifier, which calls onViewChanged to
 * look up the views, attach the click listener and run loadViews.
 */
package com.Lornetor.view.profile.clazz.ments.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassMentsFooter_
        extends ClassMentsFooter
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call, from build or from XML inflation, skips
     * inflating the children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ClassMentsFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassMentsFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassMentsFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so build calls it to
     * inflate and bind before returning.
     */
    public static ClassMentsFooter build(Context context) {
        ClassMentsFooter_ instance = new ClassMentsFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_class_ments_with_holder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate still runs on every call, whether or not inflation was
        // skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only for registration. This attaches the view to its
        // own notifier, and restoring the previous one leaves any enclosing view's notifier
        // undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassMentsFooter build(Context context, AttributeSet attrs) {
        ClassMentsFooter_ instance = new ClassMentsFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassMentsFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassMentsFooter_ instance = new ClassMentsFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        holderView = hasViews.findViewById(R.id.holder_view);
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        viewGuideButton = ((Button) hasViews.findViewById(R.id.view_guide));

        // Null when the layout has no view with this id, in which case no click listener is
        // attached.
        if (viewGuideButton != null) {
            viewGuideButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedViewGuide();
                }
            });
        }
        // Runs after every field is bound, so loadViews can use them.
        loadViews();
    }
}
