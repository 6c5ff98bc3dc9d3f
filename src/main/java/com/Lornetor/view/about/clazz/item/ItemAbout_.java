/*
 * Concrete ItemAbout that inflates item_about into itself and fills the four child fields. It
 * attaches no click handlers, since the children handle their own taps. Each constructor registers
 * the instance with a private notifier, and the first onFinishInflate inflates the layout and
 * fires that notifier.
 */
package com.Lornetor.view.about.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemAbout_
    extends ItemAbout
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass even when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ItemAbout_(Context context) {
        super(context);
        init_();
    }

    public ItemAbout_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemAbout_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Used from code, where nothing else would call onFinishInflate; it returns the view with its
     * child fields already set.
     */
    public static ItemAbout build(Context context) {
        ItemAbout_ instance = new ItemAbout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_about, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is replaced only for the registration call and then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemAbout build(Context context, AttributeSet attrs) {
        ItemAbout_ instance = new ItemAbout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemAbout build(Context context, AttributeSet attrs, int defStyle) {
        ItemAbout_ instance = new ItemAbout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts require the layout to declare the ids with the DescriptionView, NumbersView
        // and TingView types; any other type here throws ClassCastException.
        tingView = ((TingView) hasViews.findViewById(R.id.ting_view));
        descriptionView = ((DescriptionView) hasViews.findViewById(R.id.description_view));
        numbersView = ((NumbersView) hasViews.findViewById(R.id.numbers_view));
        lockContainer = ((LinearLayout) hasViews.findViewById(R.id.lock_container));
    }

}
