/*
 * Concrete NumbersView that inflates view_about_numbers into itself and assigns the four count
 * fields; there are no clicks to wire. Each constructor registers the instance with its own
 * notifier, and the first onFinishInflate inflates the layout and fires the notifier so
 * onViewChanged runs.
 */
package com.Lornetor.view.about.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NumbersView_
    extends NumbersView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation; later onFinishInflate calls skip straight to super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public NumbersView_(Context context) {
        super(context);
        init_();
    }

    public NumbersView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NumbersView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Builds and finishes the view in one call, for use outside XML inflation.
     */
    public static NumbersView build(Context context) {
        NumbersView_ instance = new NumbersView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_about_numbers, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaced, and that notifier is put back right
        // after this view registers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NumbersView build(Context context, AttributeSet attrs) {
        NumbersView_ instance = new NumbersView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NumbersView build(Context context, AttributeSet attrs, int defStyle) {
        NumbersView_ instance = new NumbersView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bind reads these four fields, so it must not run before this lookup has happened.
        membersView = ((TextView) hasViews.findViewById(R.id.members));
        postsView = ((TextView) hasViews.findViewById(R.id.posts));
        photosView = ((TextView) hasViews.findViewById(R.id.photos));
        tingClassesView = ((TextView) hasViews.findViewById(R.id.ting_classes));
    }

}
