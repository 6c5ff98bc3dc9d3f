/*
 * Subclass that inflates the row layout into itself and binds its three views. Each constructor
 * registers the row with its own notifier, and inflation happens once in onFinishInflate, which
 * the build methods call directly and the layout inflater calls for rows declared in XML; the
 * notifier then runs onViewChanged to fill the view fields.
 */
package com.Lornetor.view.settings.profile.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemProfileSetting_
    extends ItemProfileSetting
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate by hand and the platform
     * may call it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemProfileSetting_(Context context) {
        super(context);
        init_();
    }

    public ItemProfileSetting_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemProfileSetting_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemProfileSetting build(Context context) {
        ItemProfileSetting_ instance = new ItemProfileSetting_(context);
        // Called by hand because a row created in code is not inflated from XML, so nothing else
        // would inflate its layout.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this row as the root adds the layout's views as the row's children.
            inflate(getContext(), R.layout.item_default_title_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in just for the registration, so the listener joins this row's
        // notifier, and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemProfileSetting build(Context context, AttributeSet attrs) {
        ItemProfileSetting_ instance = new ItemProfileSetting_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemProfileSetting build(Context context, AttributeSet attrs, int defStyle) {
        ItemProfileSetting_ instance = new ItemProfileSetting_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        imageView = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subtitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
    }

}
