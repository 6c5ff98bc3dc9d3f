/*
 * Concrete form of ItemSwitch that inflates the row layout once, fills title, checkBox and
 * rippleView from it, and hooks a click listener onto the ripple view. The build factories call
 * onFinishInflate themselves so rows made in code are usable at once. When the row is inflated
 * from XML, the framework call does the same work, and alreadyInflated_ keeps it from running
 * twice.
 */
package com.Lornetor.view.settings.clazz.item;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.andexert.library.RippleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.RippleClickListener;

public final class ItemSwitch_ extends ItemSwitch
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public ItemSwitch_(Context context) {
        super(context);
        init_();
    }

    public ItemSwitch_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSwitch_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemSwitch build(Context context) {
        ItemSwitch_ instance = new ItemSwitch_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_settings_clazz_center_content, this);
            // Fires onViewChanged, which is what assigns the child view fields; bind would find
            // them null without it.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration must reach this view's own notifier, so the static current one is swapped in
     * and then put back for views built afterwards.
     */
    private void init_() {
        OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    public static ItemSwitch build(Context context, AttributeSet attrs) {
        ItemSwitch_ instance = new ItemSwitch_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSwitch build(Context context, AttributeSet attrs, int defStyle) {
        ItemSwitch_ instance = new ItemSwitch_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Unlike the photo view, no further setup method runs after the lookup.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        checkBox = ((SwitchCompat) hasViews.findViewById(R.id.box));
        title = ((TextView) hasViews.findViewById(R.id.title));
        rippleView = ((RippleView) hasViews.findViewById(R.id.rippleView));
        // Ripple click wiring is skipped if the layout lacks that view.
        View view_rippleView = hasViews.findViewById(R.id.rippleView);
        if (view_rippleView!= null) {
            view_rippleView.setOnClickListener(new RippleClickListener(this));
        }
    }
}
