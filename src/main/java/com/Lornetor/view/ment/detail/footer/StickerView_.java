/*
 * Inflates the sticker popup layout into a StickerView and binds its tab strip and pager fields.
 * Each constructor runs init_, which registers this view on its own notifier. onFinishInflate
 * inflates the layout once and fires the notifier, which calls onViewChanged to assign both fields
 * and then run loadViews. The build factories call onFinishInflate themselves for views created in
 * code.
 */
package com.Lornetor.view.ment.detail.footer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StickerView_
        extends StickerView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated only once, even if the method
     * runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StickerView_(Context context) {
        super(context);
        init_();
    }

    public StickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from an inflater, so build calls it before
     * returning.
     */
    public static StickerView build(Context context) {
        StickerView_ instance = new StickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sticker_popup, this);
            // Calls onViewChanged, so viewPager and tabStrip are set before the superclass's
            // onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for registration and restored right after, leaving other
        // views' registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StickerView build(Context context, AttributeSet attrs) {
        StickerView_ instance = new StickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StickerView build(Context context, AttributeSet attrs, int defStyle) {
        StickerView_ instance = new StickerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        tabStrip = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs));

        // Runs after both fields are assigned; it sets the estimated keyboard height, and bind
        // still has to be called to create the adapter and popup.
        loadViews();
    }

}
