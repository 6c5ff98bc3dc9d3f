/*
 * Builds ItemTing's views from item_ting and wires them up. Construction registers the instance
 * with its own notifier. onFinishInflate inflates the layout once and fires that notifier.
 * onViewChanged then assigns all ten view fields by id, attaches click handlers to cancel, accept
 * and reject, and finally calls loadViews. The build methods call onFinishInflate themselves, so
 * the returned view can be bound at once.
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

public final class ItemTing_
        extends ItemTing
        implements HasViews, OnViewChangedListener
{


    /**
     * Set on the first onFinishInflate, so a second call from the framework after build does not
     * inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemTing_(Context context) {
        super(context);
        init_();
    }

    public ItemTing_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemTing_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemTing build(Context context) {
        ItemTing_ instance = new ItemTing_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The replace, register, restore sequence attaches this listener to this instance's
        // notifier. Whatever notifier was current beforehand stays current for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemTing build(Context context, AttributeSet attrs) {
        ItemTing_ instance = new ItemTing_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemTing build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemTing_ instance = new ItemTing_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        requestTing = ((TextView) hasViews.findViewById(R.id.request_ting));
        title = ((TextView) hasViews.findViewById(R.id.title));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        accept = ((ImageView) hasViews.findViewById(R.id.accept));
        reject = ((ImageView) hasViews.findViewById(R.id.reject));
        cancel = ((TextView) hasViews.findViewById(R.id.cancel));
        tingMessage = ((TextView) hasViews.findViewById(R.id.ting_message));
        subTitle2 = ((TextView) hasViews.findViewById(R.id.sub_title_2));
        targetClassProfile = ((ImageView) hasViews.findViewById(R.id.target_class_profile));
        homeClassProfile = ((ImageView) hasViews.findViewById(R.id.home_class_profile));
        // Each handler is attached only when its view exists in the layout. A view that is missing
        // simply gets no click handler.
        if (cancel != null) {
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemTing_.this.clickedCancel();
                }

            });
        }
        if (accept != null) {
            accept.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemTing_.this.clickedAccept();
                }

            });
        }
        if (reject != null) {
            reject.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemTing_.this.clickedReject();
                }

            });
        }
        // Called last because loadViews reads cancel, which is assigned above.
        loadViews();
    }

}
