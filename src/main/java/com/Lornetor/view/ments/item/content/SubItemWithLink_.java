/*
 * Concrete form of the link item. It inflates the link layout into itself once and assigns the
 * message and card views to the inherited fields. Taps on the message go to clickedContent and
 * taps on the whole link container to clickLinkContainer. Constructors register the instance on
 * its own notifier, inflation fires it, and the build methods create and inflate in one call.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemWithLink_
    extends SubItemWithLink
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, even if onFinishInflate runs twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemWithLink_(Context context) {
        super(context);
        init_();
    }

    public SubItemWithLink_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemWithLink_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Builds and inflates immediately, so views and listeners are ready on return.
     */
    public static SubItemWithLink build(Context context) {
        SubItemWithLink_ instance = new SubItemWithLink_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_with_link, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The static current notifier is swapped for this instance's, this object is registered, and
     * the old notifier is restored, tying the registration to this view only.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemWithLink build(Context context, AttributeSet attrs) {
        SubItemWithLink_ instance = new SubItemWithLink_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemWithLink build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubItemWithLink_ instance = new SubItemWithLink_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.findViewById(R.id.content));
        linkDescription = ((TextView) hasViews.findViewById(R.id.link_description));
        linkTitle = ((TextView) hasViews.findViewById(R.id.link_title));
        linkProfile = ((ImageView) hasViews.findViewById(R.id.link_profile));
        play = ((ImageView) hasViews.findViewById(R.id.play));
        if (content!= null) {
            content.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithLink_.this.clickedContent();
                }

            }
            );
        }
        // The link container has no field; it is looked up only to attach the listener, so a
        // layout without it gets no card click.
        View view_link_container = hasViews.findViewById(R.id.link_container);
        if (view_link_container!= null) {
            view_link_container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemWithLink_.this.clickLinkContainer();
                }

            }
            );
        }
        // Runs after content is assigned, because loadViews sets its minimum width.
        loadViews();
    }

}
