/*
 * Concrete section header that inflates item_section_class into itself and binds titleView. The
 * constructors register this object on its own notifier. onFinishInflate inflates once and fires
 * that notifier, and onViewChanged then looks up the title view. The build methods create an
 * instance in code and run the inflation step themselves.
 */
package com.Lornetor.view.my_classes.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemClassSection_ extends ItemClassSection
    implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so that repeated onFinishInflate calls add no second copy of the
     * layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemClassSection_(Context context) {
        super(context);
        init_();
    }

    public ItemClassSection_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemClassSection_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemClassSection build(Context context) {
        ItemClassSection_ instance = new ItemClassSection_(context);
        // Called by hand because no layout inflater will call it for a view built in code.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_section_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the static current one so the registration lands on
        // it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemClassSection build(Context context, AttributeSet attrs) {
        ItemClassSection_ instance = new ItemClassSection_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClassSection build(Context context, AttributeSet attrs, int defStyle) {
        ItemClassSection_ instance = new ItemClassSection_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation. If the layout lacks the title id, titleView stays null and bind
        // would throw.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
    }

}
