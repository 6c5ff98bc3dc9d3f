/*
 * Concrete ItemMember that inflates the member row layout into itself and then binds every view
 * field, including the inherited title, image and subTitle. Each constructor registers the row
 * with its private OnViewChangedNotifier. onFinishInflate inflates once and fires the notifier,
 * which runs onViewChanged. That method fills the fields and routes the accept, reject and
 * overflow clicks to the parent's handlers. The build factories call onFinishInflate directly,
 * since rows made in code never get it from the framework.
 */
package com.Lornetor.view.members.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMember_ extends ItemMember
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so a second onFinishInflate call does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMember_(Context context) {
        super(context);
        init_();
    }

    public ItemMember_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMember_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemMember build(Context context) {
        ItemMember_ instance = new ItemMember_(context);
        // Required for rows built in code; without it every view field stays null and bind would
        // fail.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_member, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this row's notifier only, and the previous notifier is restored so
        // other views' registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMember build(Context context, AttributeSet attrs) {
        ItemMember_ instance = new ItemMember_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMember build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemMember_ instance = new ItemMember_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the widget types in the layout, so changing a view's type there fails
        // here with a ClassCastException.
        title = ((TextView) hasViews.findViewById(R.id.title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        acceptButton = ((ImageView) hasViews.findViewById(R.id.accept));
        overflowButton = ((ImageView) hasViews.findViewById(R.id.overflow));
        rejectButton = ((ImageView) hasViews.findViewById(R.id.reject));
        // Each click handler is attached only when its view exists in the layout.
        if (acceptButton!= null) {
            acceptButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemMember_.this.clickedAccept();
                }
            }
            );
        }
        if (overflowButton!= null) {
            overflowButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The view passed on is the overflow button itself.
                    ItemMember_.this.clickedOverflow(view);
                }
            }
            );
        }
        if (rejectButton!= null) {
            rejectButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemMember_.this.clickedReject();
                }
            }
            );
        }
    }

}
