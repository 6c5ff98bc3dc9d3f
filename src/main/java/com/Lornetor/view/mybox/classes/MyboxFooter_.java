/*
 * Inflates view_loading_footer into a MyboxFooter and binds its progress, spacer and no-content
 * views. Each constructor registers the footer with its own notifier. Inflation, whether through
 * build or through the framework's onFinishInflate after XML inflation, then notifies it so
 * onViewChanged fills the fields.
 */
package com.Lornetor.view.mybox.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyboxFooter_
    extends MyboxFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate the layout at most once per instance, however often it is
     * called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyboxFooter_(Context context) {
        super(context);
        init_();
    }

    public MyboxFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyboxFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MyboxFooter build(Context context) {
        MyboxFooter_ instance = new MyboxFooter_(context);
        // A footer built in code never gets the framework's onFinishInflate, so build calls it to
        // inflate the layout and bind the fields before returning.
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
        // The swap makes the registration land on this footer's notifier rather than whatever
        // notifier is current, which is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MyboxFooter build(Context context, AttributeSet attrs) {
        MyboxFooter_ instance = new MyboxFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyboxFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        MyboxFooter_ instance = new MyboxFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields MyboxFooter reads, such as noContentView in showNoContent.
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
    }

}
