/*
 * Concrete footer that inflates view_loading_footer into itself and binds spaceView, noContentView
 * and progressContainer. Each constructor registers the footer with its own notifier.
 * onFinishInflate inflates once, guarded by alreadyInflated_, and then fires the notifier so
 * onViewChanged can look up the child views. The build factories call onFinishInflate by hand,
 * because views created in code never receive that callback from an inflater.
 */
package com.Lornetor.view.favorites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesFooter_ extends FavoritesFooter implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflate, which would append another copy of the layout's children to this
     * view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoritesFooter_(Context context) {
        super(context);
        init_();
    }

    public FavoritesFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FavoritesFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FavoritesFooter build(Context context) {
        FavoritesFooter_ instance = new FavoritesFooter_(context);
        // Inflation and view binding happen here, so a footer built in code has its child fields
        // set before it is returned.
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
        super.onFinishInflate();
    }

    private void init_() {
        // This footer's notifier is swapped in only for the registration, so the listener lands in
        // it and not in whatever notifier is current; the previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FavoritesFooter build(Context context, AttributeSet attrs) {
        FavoritesFooter_ instance = new FavoritesFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FavoritesFooter build(Context context, AttributeSet attrs, int defStyle) {
        FavoritesFooter_ instance = new FavoritesFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
    }
}
