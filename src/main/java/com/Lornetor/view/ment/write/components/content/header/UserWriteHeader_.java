/*
 * Inflates view_user_write_header, not the layout the other headers use, into a UserWriteHeader
 * and binds its child views to the inherited fields. Each constructor registers the instance with
 * its own notifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged to find five views by id and run loadViews. The static build methods construct an
 * instance and call onFinishInflate directly, so a header created in code has its views bound.
 */
package com.Lornetor.view.ment.write.components.content.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserWriteHeader_
    extends UserWriteHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * After the first onFinishInflate, later calls skip inflating and notifying, so the layout's
     * children are added once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserWriteHeader_(Context context) {
        super(context);
        init_();
    }

    public UserWriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserWriteHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * In code, create the header through a build method. A constructor alone leaves the view
     * fields null until onFinishInflate.
     */
    public static UserWriteHeader build(Context context) {
        UserWriteHeader_ instance = new UserWriteHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_user_write_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the listener on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserWriteHeader build(Context context, AttributeSet attrs) {
        UserWriteHeader_ instance = new UserWriteHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserWriteHeader build(Context context, AttributeSet attrs, int defStyle) {
        UserWriteHeader_ instance = new UserWriteHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // The user layout must contain all five ids, because each field is filled from it here.
        // loadViews runs last because it uses privacyContainer.
        headerContainer = ((RelativeLayout) hasViews.findViewById(R.id.header_container));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        privacyContainer = ((PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container));
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        loadViews();
    }

}
