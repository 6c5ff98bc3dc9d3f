/*
 * Concrete subclass of SubItemFooterOnlyOverflow that inflates the overflow-only layout and
 * connects its overflow view to overflow(). Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate runs from layout inflation or from a build factory; it
 * inflates once and fires the notifier so onViewChanged can attach the handler.
 */
package com.Lornetor.view.ments.item.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemFooterOnlyOverflow_
        extends SubItemFooterOnlyOverflow
        implements HasViews, OnViewChangedListener
{

    /**
     * True after the first onFinishInflate; later calls skip inflation and only reach the parent.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemFooterOnlyOverflow_(Context context) {
        super(context);
        init_();
    }

    public SubItemFooterOnlyOverflow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemFooterOnlyOverflow_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * onFinishInflate is called explicitly because an instance made in code is not inflated by the
     * framework.
     */
    public static SubItemFooterOnlyOverflow build(Context context) {
        SubItemFooterOnlyOverflow_ instance = new SubItemFooterOnlyOverflow_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_round_footer_only_overflow, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the earlier
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemFooterOnlyOverflow build(Context context, AttributeSet attrs) {
        SubItemFooterOnlyOverflow_ instance = new SubItemFooterOnlyOverflow_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemFooterOnlyOverflow build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubItemFooterOnlyOverflow_ instance = new SubItemFooterOnlyOverflow_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The overflow view is looked up locally and not stored, because the parent keeps no field
        // for it. If the layout lacks it, no handler is attached.
        View view = hasViews.findViewById(R.id.overflow);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemFooterOnlyOverflow_.this.overflow(view);
                }

            });
        }
    }

}
