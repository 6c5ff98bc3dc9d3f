/*
 * Builds ItemBasicTing's view tree from item_basic_ting and fills in its view fields. Each
 * constructor registers the instance with its own change notifier. onFinishInflate inflates the
 * layout once and fires that notifier, and onViewChanged then looks up each view by id and routes
 * overflow clicks to clickedOverflow. The build methods call onFinishInflate themselves, so a view
 * made in code is ready to bind when it is returned.
 */
package com.Lornetor.view.ting.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemBasicTing_
        extends ItemBasicTing
        implements HasViews, OnViewChangedListener
{


    /**
     * Set on the first onFinishInflate so that a later call does not inflate the layout a second
     * time. Both build and the framework can call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemBasicTing_(Context context) {
        super(context);
        init_();
    }

    public ItemBasicTing_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemBasicTing_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemBasicTing build(Context context) {
        ItemBasicTing_ instance = new ItemBasicTing_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_basic_ting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier current only long enough to register the listener, then puts
     * the previous notifier back so views being built elsewhere keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemBasicTing build(Context context, AttributeSet attrs) {
        ItemBasicTing_ instance = new ItemBasicTing_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemBasicTing build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemBasicTing_ instance = new ItemBasicTing_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        homeClassProfile = ((ImageView) hasViews.findViewById(R.id.home_class_profile));
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        targetClassProfile = ((ImageView) hasViews.findViewById(R.id.target_class_profile));
        View view_overflow = hasViews.findViewById(R.id.overflow);
        // The click handler is attached only if the layout contains an overflow view. Without one,
        // clickedOverflow is never reached.
        if (view_overflow!= null) {
            view_overflow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemBasicTing_.this.clickedOverflow(view);
                }

            });
        }
    }

}
