/*
 * Subclass of SubscribeHeader that inflates view_school_subscribe into itself and finds the
 * subscribe switch and title. It wires the switch's click to clickedSubscribe and then runs
 * loadViews to set the news title. The constructors register the instance on its own
 * OnViewChangedNotifier; onFinishInflate inflates once and fires it, which calls onViewChanged.
 * Each build method constructs an instance and then calls onFinishInflate, so the returned header
 * has its views and click handler ready before bind.
 */
package com.Lornetor.view.school.feed.header;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscribeHeader_
    extends SubscribeHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip both inflation and the view
     * lookup.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubscribeHeader_(Context context) {
        super(context);
        init_();
    }

    public SubscribeHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubscribeHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SubscribeHeader build(Context context) {
        SubscribeHeader_ instance_ = new SubscribeHeader_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_school_subscribe, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only while it registers this view, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static SubscribeHeader build(Context context, AttributeSet attrs) {
        SubscribeHeader_ instance_ = new SubscribeHeader_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SubscribeHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubscribeHeader_ instance_ = new SubscribeHeader_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subscribe = ((SwitchCompat) hasViews.findViewById(R.id.subscribe));
        title = ((TextView) hasViews.findViewById(R.id.title));
        // If the layout has no subscribe view, no click handler is attached, but loadViews still
        // runs.
        if (subscribe != null) {
            subscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscribeHeader_.this.clickedSubscribe();
                }

            });
        }
        loadViews();
    }

}
