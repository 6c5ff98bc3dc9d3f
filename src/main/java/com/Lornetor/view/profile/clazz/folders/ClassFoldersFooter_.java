/*
 * Concrete footer subclass that inflates the folder footer layout into itself and binds its child
 * views to the inherited fields through an OnViewChangedNotifier. Construction registers this view
 * as the listener, inflation fires the notifier, and the binding callback then runs loadViews.
 */
package com.Lornetor.view.profile.clazz.folders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassFoldersFooter_ extends ClassFoldersFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassFoldersFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassFoldersFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassFoldersFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views made in code get no onFinishInflate from layout inflation, so build calls it to
     * inflate and bind the children before returning.
     */
    public static ClassFoldersFooter build(Context context) {
        ClassFoldersFooter_ instance = new ClassFoldersFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_folder_with_holder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registration goes to it, then restores
        // the previous one so that other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassFoldersFooter build(Context context, AttributeSet attrs) {
        ClassFoldersFooter_ instance = new ClassFoldersFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassFoldersFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassFoldersFooter_ instance = new ClassFoldersFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each child is looked up by id in the layout just inflated, and a field stays null if the
        // layout has no view with that id.
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        spaceView = hasViews.findViewById(R.id.space_view);
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        holderView = hasViews.findViewById(R.id.holder_view);
        defaultMessageView = ((TextView) hasViews.findViewById(R.id.default_message));
        loadViews();
    }

}
