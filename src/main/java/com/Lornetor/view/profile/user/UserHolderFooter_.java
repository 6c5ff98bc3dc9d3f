/*
 * Generated subclass that inflates view_loading_footer_with_holder into itself and binds the
 * footer's fields, including noContentView, progressContainer and spaceView inherited from
 * LoadingFooter, before calling loadViews. Inflation happens once, guarded by alreadyInflated_,
 * either from onFinishInflate during XML inflation or from a static build method. The build
 * methods call onFinishInflate directly because a view built in code would not otherwise reach it.
 */
package com.Lornetor.view.profile.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHolderFooter_
    extends UserHolderFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserHolderFooter_(Context context) {
        super(context);
        init_();
    }

    public UserHolderFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserHolderFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UserHolderFooter build(Context context) {
        UserHolderFooter_ instance = new UserHolderFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view before notifying, so findViewById in
            // onViewChanged finds its children.
            inflate(getContext(), R.layout.view_loading_footer_with_holder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registering while this footer's notifier is current routes the view-changed callback to
        // this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserHolderFooter build(Context context, AttributeSet attrs) {
        UserHolderFooter_ instance = new UserHolderFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserHolderFooter build(Context context, AttributeSet attrs, int defStyle) {
        UserHolderFooter_ instance = new UserHolderFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-class and subclass fields are assigned alike; loadViews then dereferences
        // holderView and emptyView, so both ids must be present in the layout.
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
        emptyView = hasViews.findViewById(R.id.trick_empty_view);
        holderView = hasViews.findViewById(R.id.holder_view);
        loadViews();
    }

}
