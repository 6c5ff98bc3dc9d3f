/*
 * Subclass of ItemSMSInvitation that inflates the row layout into itself once and assigns the
 * image, title and subtitle fields declared by the parent. It also assigns the checkbox and member
 * fields, and routes clicks on item_container to onClickView. Each constructor registers the
 * instance with its own notifier. onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged. The framework calls onFinishInflate for views from XML, and the build
 * factories call it for views made in code. No setup step runs after binding, unlike the header
 * and footer. bind must come after inflation, since it writes to these fields directly.
 */
package com.Lornetor.view.invitation.address.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSMSInvitation_ extends ItemSMSInvitation
        implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the row layout is inflated only once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSMSInvitation_(Context context) {
        super(context);
        init_();
    }

    public ItemSMSInvitation_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemSMSInvitation_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creates the row in code and calls onFinishInflate, so the returned view already has its
     * children and fields.
     */
    public static ItemSMSInvitation build(Context context) {
        ItemSMSInvitation_ instance = new ItemSMSInvitation_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_invitation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this view on its own notifier and then restores whichever notifier was current
     * before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSMSInvitation build(Context context, AttributeSet attrs) {
        ItemSMSInvitation_ instance = new ItemSMSInvitation_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSMSInvitation build(Context context, AttributeSet attrs, int defStyle) {
        ItemSMSInvitation_ instance = new ItemSMSInvitation_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
        // The image view is cast to RoundedImageView, so the layout's image element must be of
        // that type or this throws ClassCastException.
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        checkbox = ((CheckBox) hasViews.findViewById(R.id.checkbox));
        member = ((TextView) hasViews.findViewById(R.id.member));
        View view_search_group_list_item = hasViews.findViewById(R.id.item_container);
        // If the layout has no item_container, no tap handler is set and onClickView never runs.
        if (view_search_group_list_item!= null) {
            view_search_group_list_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemSMSInvitation_.this.onClickView();
                }
            });
        }
    }

}
