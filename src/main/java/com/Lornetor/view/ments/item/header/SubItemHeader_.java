/*
 * Inflates R.layout.sub_item_ment_header into SubItemHeader and fills its @ViewById fields. Each
 * constructor registers the instance with a private AndroidAnnotations notifier. onFinishInflate,
 * reached through build or through Android after XML inflation, inflates the layout once and fires
 * the notifier. onViewChanged then assigns the nine view fields and routes taps on the avatar,
 * owner row and topic chip to clickProfile, clickedOwnerContainer and clickedTopic. The superclass
 * bind methods depend on these fields, so they work only after this sequence has run.
 */
package com.Lornetor.view.ments.item.header;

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

public final class SubItemHeader_ extends SubItemHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the header layout is added only once, even if onFinishInflate is called by both
     * build and the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * This view is the notifier's only listener; firing it runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public SubItemHeader_(Context context) {
        super(context);
        init_();
    }

    public SubItemHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * An instance created in code gets no framework onFinishInflate call, so build makes it here
     * to inflate and bind the fields before returning.
     */
    public static SubItemHeader build(Context context) {
        SubItemHeader_ instance = new SubItemHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call so the parent class still receives its hook after the first
        // inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one so nested views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemHeader build(Context context, AttributeSet attrs) {
        SubItemHeader_ instance = new SubItemHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemHeader build(Context context, AttributeSet attrs, int defStyle) {
        SubItemHeader_ instance = new SubItemHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in the just-inflated children; any id missing from the layout
        // leaves its field null.
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        ownerLine = (hasViews.findViewById(R.id.owner_line));
        privacy = ((TextView) hasViews.findViewById(R.id.privacy));
        ownerContainer = ((LinearLayout) hasViews.findViewById(R.id.owner_container));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        ownerName = ((TextView) hasViews.findViewById(R.id.owner_name));
        selectedTopic = ((TextView) hasViews.findViewById(R.id.selected_topic));
        privacyIcon = ((ImageView) hasViews.findViewById(R.id.privacy_icon));
        profile = ((TextView) hasViews.findViewById(R.id.profile));

        // The click view is passed on so clickProfile can read the Target stored in its tag.
        if (profileImage != null) {
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemHeader_.this.clickProfile(view);
                }
            });
        }
        // A null check guards each listener because the lookups above can return null.
        if (ownerContainer != null) {
            ownerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemHeader_.this.clickedOwnerContainer();
                }
            });
        }
        if (selectedTopic != null) {
            selectedTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubItemHeader_.this.clickedTopic();
                }
            });
        }
    }


}
