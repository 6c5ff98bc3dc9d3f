/*
 * Builds ItemCountry rows by inflating item_search_country into the row itself and then looking up
 * its two text views. Each constructor registers the row with its own notifier. onFinishInflate
 * inflates once and fires that notifier, which calls onViewChanged to set the fields. The static
 * build methods call onFinishInflate right after construction, so rows made in code have their
 * views ready before bind.
 */
package com.Lornetor.view.search.country.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemCountry_
    extends ItemCountry
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate runs from both build and a framework
     * inflation, which would add the children again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemCountry_(Context context) {
        super(context);
        init_();
    }

    public ItemCountry_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemCountry_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemCountry build(Context context) {
        ItemCountry_ instance_ = new ItemCountry_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemCountry build(Context context, AttributeSet attrs) {
        ItemCountry_ instance_ = new ItemCountry_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemCountry build(Context context, AttributeSet attrs, int defStyle) {
        ItemCountry_ instance_ = new ItemCountry_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_country, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, not only the first.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. This one is swapped in briefly, then
        // the previous one is restored so outer registrations are left as they were.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups return null if the inflated layout lacks these ids.
        this.titleView = ((TextView) hasViews.findViewById(R.id.title));
        this.titleView = this.titleView;
        this.subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
    }

}
