/*
 * Extends ItemPrivacy by inflating its layout and assigning the three child views to the parent's
 * fields. The constructors register the row with a private OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and then fires that notifier, which calls onViewChanged to look the
 * views up by id. The static build methods call onFinishInflate themselves, so rows made in code
 * are ready for bind just like rows inflated from XML.
 */
package com.Lornetor.view.settings.privacy.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemPrivacy_
    extends ItemPrivacy
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs both from build and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemPrivacy_(Context context)
    {
        super(context);
        init_();
    }

    public ItemPrivacy_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();

    }

    public ItemPrivacy_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_()
    {
        // This row's notifier is made current so the static register call attaches the row to it,
        // and the notifier that was current before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemPrivacy build(Context context)
    {
        ItemPrivacy_ instance = new ItemPrivacy_(context);
        instance.onFinishInflate();

        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.item_default_title_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    public static ItemPrivacy build(Context context, AttributeSet attrs)
    {
        ItemPrivacy_ instance = new ItemPrivacy_(context, attrs);
        instance.onFinishInflate();

        return instance;
    }

    public static ItemPrivacy build(Context context, AttributeSet attrs, int defStyle)
    {
        ItemPrivacy_ instance = new ItemPrivacy_(context, attrs, defStyle);
        instance.onFinishInflate();

        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The lookups run on the freshly inflated children, so they fill the fields that bind
        // uses.
        titleView = (TextView) hasViews.findViewById( R.id.title );
        subTitleView = (TextView) hasViews.findViewById( R.id.sub_title );
        imageView = (RoundedImageView) hasViews.findViewById( R.id.image );
    }
}
