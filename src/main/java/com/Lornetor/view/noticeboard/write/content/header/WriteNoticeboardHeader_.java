/*
 * Concrete subclass that inflates the noticeboard header layout into itself and looks up its child
 * views. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls back onViewChanged
 * to assign the inherited view fields and then run loadViews. The static build factories construct
 * an instance and call onFinishInflate directly, so code that creates the view without XML
 * inflation still gets its children.
 */
package com.Lornetor.view.noticeboard.write.content.header;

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

public final class WriteNoticeboardHeader_ extends WriteNoticeboardHeader implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflation so it happens only once, even if onFinishInflate runs both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WriteNoticeboardHeader_(Context context) {
        super(context);
        init_();
    }

    public WriteNoticeboardHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteNoticeboardHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WriteNoticeboardHeader build(Context context) {
        WriteNoticeboardHeader_ instance = new WriteNoticeboardHeader_(context);
        // Inflation is triggered by hand because nothing else would call onFinishInflate on a view
        // created in code.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_write_noticeboard_header, this);
            // The layout is inflated first, so the findViewById calls in onViewChanged can find
            // the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including repeats, after the view fields are
        // already assigned.
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only so the registration lands on it. The
        // previous notifier is then restored so any other notifier that was current is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteNoticeboardHeader build(Context context, AttributeSet attrs) {
        WriteNoticeboardHeader_ instance = new WriteNoticeboardHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteNoticeboardHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        WriteNoticeboardHeader_ instance = new WriteNoticeboardHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, which leaves that field
        // null; getPrivacy checks privacyContainer for exactly that case.
        headerContainer = (RelativeLayout) hasViews.findViewById(R.id.header_container);
        profile = (TextView) hasViews.findViewById(R.id.profile);
        privacyContainer = (PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container);
        profileImage = (RoundedImageView) hasViews.findViewById(R.id.profile_image);
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
        // loadViews runs only after all five fields are assigned.
        loadViews();
    }
}
