/*
 * Concrete ItemSchool that inflates its own row layout and fills the three view fields from it.
 * Rows made in code come from a build method, which runs onFinishInflate by hand. That call
 * inflates the layout once and fires the view-changed notification, and the row itself, as the
 * listener, then looks up the title, subtitle and certification views.
 */
package com.Lornetor.view.search.autocomplete.schools.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSchool_
    extends ItemSchool
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSchool_(Context context) {
        super(context);
        init_();
    }

    public ItemSchool_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSchool_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this row as the root, so the layout's children attach directly under
            // it.
            inflate(getContext(), R.layout.item_default_title_top_with_search_school, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this row's notifier in only while registering, so the row listens on its own
        // notifier and any enclosing notifier is restored untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Building a view in code never triggers onFinishInflate, so it is called here to inflate and
     * bind the views before the row is returned.
     */
    public static ItemSchool build(Context context) {
        ItemSchool_ instance = new ItemSchool_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSchool build(Context context, AttributeSet attrs) {
        ItemSchool_ instance = new ItemSchool_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSchool build(Context context, AttributeSet attrs, int defStyle) {
        ItemSchool_ instance = new ItemSchool_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        titleView = titleView;
        certificationView = ((ImageView) hasViews.findViewById(R.id.certification));
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
    }

}
