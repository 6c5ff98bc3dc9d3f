/*
 * AndroidAnnotations subclass used in place of DetailSubItemHeader. Each constructor registers
 * this view as a view-changed listener on its own notifier. The first onFinishInflate inflates
 * sub_item_ment_header into this view and fires that notifier, so onViewChanged looks up the
 * children into the parent's fields and wires their clicks. Views inflated from XML get
 * onFinishInflate from the framework, while the static build methods call it themselves for
 * instances created in code.
 */
package com.Lornetor.view.ment.detail.header.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailSubItemHeader_ extends DetailSubItemHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so repeated calls inflate the layout and look up children
     * only once.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds this instance's listener registration: init_ records the listener here, and
     * onFinishInflate fires it after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailSubItemHeader_(Context context) {
        super(context);
        init_();
    }

    public DetailSubItemHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailSubItemHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use this instead of a bare constructor when creating the view in code. Without the
     * onFinishInflate call nothing is inflated and every child field stays null.
     */
    public static DetailSubItemHeader build(Context context) {
        DetailSubItemHeader_ instance = new DetailSubItemHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On the first call only, the view inflates its children, then runs onViewChanged to bind
        // them, and only after that hands over to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier the current static one just long enough for
     * registerOnViewChangedListener to record this view there. It then restores the previous
     * notifier so other views under construction are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailSubItemHeader build(Context context, AttributeSet attrs) {
        DetailSubItemHeader_ instance = new DetailSubItemHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSubItemHeader build(Context context, AttributeSet attrs, int defStyle) {
        DetailSubItemHeader_ instance = new DetailSubItemHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Looks up each child by id into the parent's fields; an id absent from the layout yields
     * null, so each click handler is attached only when its view was found. Clicks go to the
     * parent's clickProfile, clickedOwnerContainer and clickedTopic.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        ownerLine = hasViews.findViewById(R.id.owner_line);
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        selectedTopic = ((TextView) hasViews.findViewById(R.id.selected_topic));
        privacy = ((TextView) hasViews.findViewById(R.id.privacy));
        privacyIcon = ((ImageView) hasViews.findViewById(R.id.privacy_icon));
        ownerName = ((TextView) hasViews.findViewById(R.id.owner_name));
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        ownerContainer = ((LinearLayout) hasViews.findViewById(R.id.owner_container));
        if (profileImage != null) {
            profileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailSubItemHeader_.this.clickProfile(view);
                }
            });
        }
        if (ownerContainer != null) {
            ownerContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailSubItemHeader_.this.clickedOwnerContainer();
                }
            });
        }
        if (selectedTopic != null) {
            selectedTopic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DetailSubItemHeader_.this.clickedTopic();
                }
            });
        }
    }

}
