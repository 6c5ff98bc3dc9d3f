/*
 * Inflates the row's layout into itself and fills the view fields that bind relies on.
 * Construction registers the instance as a listener on its own notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, which runs onViewChanged to look up the title,
 * image and subtitle views. The build factories call onFinishInflate themselves because a row
 * built in code is not inflated from XML.
 */
package com.Lornetor.view.settings.account.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemAccountSetting_
    extends ItemAccountSetting
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by a build
     * factory and by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemAccountSetting_(Context context) {
        super(context);
        init_();
    }

    public ItemAccountSetting_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemAccountSetting_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemAccountSetting build(Context context) {
        ItemAccountSetting_ instance = new ItemAccountSetting_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register, then
        // restores the previous one, so the listener is attached only to this row's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemAccountSetting build(Context context, AttributeSet attrs) {
        ItemAccountSetting_ instance = new ItemAccountSetting_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemAccountSetting build(Context context, AttributeSet attrs, int defStyle) {
        ItemAccountSetting_ instance = new ItemAccountSetting_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields by id from the inflated layout; bind must not run before this.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        imageView = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subtitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
    }

}
