/*
 * AndroidAnnotations subclass of ItemNotification that inflates its layout and binds its views.
 * Each constructor registers this instance with a private OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier. Its onViewChanged call then finds the title,
 * subtitle, icon and toggle and runs loadViews to hide the last two. The build methods construct
 * the view and call onFinishInflate directly, for items created in code.
 */
package com.Lornetor.view.settings.clazz.item;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNotification_
    extends ItemNotification
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls neither inflate the layout again nor
     * rerun onViewChanged.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemNotification_(Context context) {
        super(context);
        init_();
    }

    public ItemNotification_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemNotification_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemNotification build(Context context) {
        ItemNotification_ instance = new ItemNotification_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_switch, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this notifier the current one only while registering, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNotification build(Context context, AttributeSet attrs) {
        ItemNotification_ instance = new ItemNotification_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemNotification build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemNotification_ instance = new ItemNotification_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        toggle = ((SwitchCompat) hasViews.findViewById(R.id.toggle));
        icon = ((ImageView) hasViews.findViewById(R.id.image));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        // Must come after all four lookups, since loadViews hides the icon and toggle fields set
        // just above.
        loadViews();
    }

}
