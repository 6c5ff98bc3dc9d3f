/*
 * Concrete UserFoldersFooter that inflates view_loading_footer_folder_with_holder into itself and
 * binds its six child views. Each constructor registers the instance on its own notifier.
 * onFinishInflate inflates only the first time and fires that notifier, leading to onViewChanged,
 * which fills the fields and then calls loadViews. The build methods call onFinishInflate
 * themselves for footers made in code rather than from XML.
 */
package com.Lornetor.view.profile.user.folders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFoldersFooter_
    extends UserFoldersFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a repeated call neither inflates the layout twice nor
     * reruns the lookups and loadViews.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserFoldersFooter_(Context context) {
        super(context);
        init_();
    }

    public UserFoldersFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserFoldersFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here stands in for the call a LayoutInflater would make, so the
     * returned footer already has its layout and fields.
     */
    public static UserFoldersFooter build(Context context) {
        UserFoldersFooter_ instance = new UserFoldersFooter_(context);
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
        // registerOnViewChangedListener adds to the current static notifier. This instance's
        // notifier is made current for that one call and the previous notifier is then put back,
        // so only this view's inflation triggers its onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserFoldersFooter build(Context context, AttributeSet attrs) {
        UserFoldersFooter_ instance = new UserFoldersFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserFoldersFooter build(Context context, AttributeSet attrs, int defStyle) {
        UserFoldersFooter_ instance = new UserFoldersFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // spaceView, holderView and emptyView are kept as plain views. The progress and no-content
        // views are cast, and those casts must match the widget types in the layout.
        spaceView = hasViews.findViewById(R.id.space_view);
        holderView = hasViews.findViewById(R.id.holder_view);
        emptyView = hasViews.findViewById(R.id.trick_empty_view);
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        defaultMessage = ((TextView) hasViews.findViewById(R.id.default_message));
        // Runs last, after all six fields are assigned, so it can use any of them.
        loadViews();
    }

}
