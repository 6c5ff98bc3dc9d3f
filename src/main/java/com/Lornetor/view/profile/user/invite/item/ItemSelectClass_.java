/*
 * Subclass of the invite ItemSelectClass that inflates item_select_class into itself once, finds
 * the ripple, subtitle, image and title views, and sends ripple taps to
 * InviteItemSelectClassClickListener. Constructors register the instance with a private notifier;
 * onFinishInflate inflates and fires it, which runs onViewChanged to fill the fields. The build
 * methods call onFinishInflate right away, so a row made in code is ready before the adapter binds
 * it.
 */
package com.Lornetor.view.profile.user.invite.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.andexert.library.RippleView;
import com.makeramen.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.InviteItemSelectClassClickListener;

public final class ItemSelectClass_
    extends ItemSelectClass
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSelectClass_(Context context) {
        super(context);
        init_();
    }

    public ItemSelectClass_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSelectClass_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemSelectClass build(Context context) {
        ItemSelectClass_ instance = new ItemSelectClass_(context);
        // Inflates at once so the view fields are set by the time the adapter calls bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children go into this view itself; the notifier then fills the fields from them.
            inflate(getContext(), R.layout.item_select_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by swapping it in, then restores the previous
        // notifier so other views under construction are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSelectClass build(Context context, AttributeSet attrs) {
        ItemSelectClass_ instance = new ItemSelectClass_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSelectClass build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemSelectClass_ instance = new ItemSelectClass_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rippleView = ((RippleView) hasViews.findViewById(R.id.item_select_ripple));
        subTitle = ((TextView) hasViews.findViewById(R.id.tv_item_select_sub_title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.iv_item_select_image));
        title = ((TextView) hasViews.findViewById(R.id.tv_item_select_title));
        {
            // Without a view with the ripple id, no click listener is set and nothing fails.
            View view = hasViews.findViewById(R.id.item_select_ripple);
            if (view != null) {
                // Taps on the ripple go to InviteItemSelectClassClickListener, which is given this
                // row.
                view.setOnClickListener(new InviteItemSelectClassClickListener(this));
            }
        }
    }

}
