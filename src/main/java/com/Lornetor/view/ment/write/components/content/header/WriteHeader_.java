/*
 * Subclass of WriteHeader that binds the header's child views by id and then calls loadViews. Each
 * constructor registers this view as a listener on its own OnViewChangedNotifier. The first
 * onFinishInflate, whether it comes from Android inflation or from one of the build factories,
 * fires that notifier, which runs onViewChanged to look up the privacy, progress, header and
 * profile views. No layout is inflated here, so the lookups find only children already attached to
 * this view.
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

public final class WriteHeader_
        extends WriteHeader
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards the notification, so a second onFinishInflate still reaches super but does not rebind
     * the views or rerun loadViews.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WriteHeader_(Context context) {
        super(context);
        init_();
    }

    public WriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creating the view in code skips Android's inflation callback, so onFinishInflate is called
     * by hand to bind the views before the caller gets the instance.
     */
    public static WriteHeader build(Context context) {
        WriteHeader_ instance = new WriteHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough for the register call to target it, then
        // restores the previous notifier so its listeners are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteHeader build(Context context, AttributeSet attrs) {
        WriteHeader_ instance = new WriteHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteHeader build(Context context, AttributeSet attrs, int defStyle) {
        WriteHeader_ instance = new WriteHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        privacyContainer = ((PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        headerContainer = ((RelativeLayout) hasViews.findViewById(R.id.header_container));
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        // Runs after every field above is assigned; an id that is not among the children leaves
        // its field null.
        loadViews();
    }

}
