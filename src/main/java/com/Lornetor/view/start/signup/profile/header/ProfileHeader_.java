/*
 * Inflates the header layout into this view once, then binds the picture and the camera icon and
 * calls loadViews. Each constructor registers this object on its own notifier. The inflation, and
 * with it the binding, happens in onFinishInflate, which the layout inflater calls when the view
 * comes from XML and the static build methods call directly.
 */
package com.Lornetor.view.start.signup.profile.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_sign_up_profile_header into itself and binds the picture and the
 * camera icon.
 */
public final class ProfileHeader_
    extends ProfileHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate itself.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileHeader_(Context context) {
        super(context);
        init_();
    }

    public ProfileHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ProfileHeader build(Context context) {
        ProfileHeader_ instance = new ProfileHeader_(context);
        // A view built in code never gets onFinishInflate from an inflater, so without this call
        // the layout would stay empty.
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileHeader build(Context context, AttributeSet attrs) {
        ProfileHeader_ instance = new ProfileHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileHeader_ instance = new ProfileHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sign_up_profile_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the earlier
        // one; binding happens later through the notify in onFinishInflate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The same view is fetched again for its click listener; a layout without this id leaves
        // image null and adds no listener.
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        View viewImage = hasViews.findViewById(R.id.image);
        if (viewImage != null) {
            viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileHeader_.this.clickedImage();
                }
            });
        }
        View viewCamera = hasViews.findViewById(R.id.camera);
        if (viewCamera != null) {
            viewCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileHeader_.this.clickedCamera();
                }
            });
        }
        // Runs last because loadViews uses image, which is bound above.
        loadViews();
    }

}
