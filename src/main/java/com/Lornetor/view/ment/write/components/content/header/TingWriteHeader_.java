/*
 * Inflates view_write_header into a TingWriteHeader and binds its child views to the inherited
 * fields. The constructors register the instance with its own notifier. onFinishInflate inflates
 * once and fires that notifier, which calls onViewChanged to find five views by id and run
 * loadViews. The static build methods construct an instance and call onFinishInflate directly, so
 * a header made in code has its views bound before bind, showPrivacy or toParams touch them.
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

public final class TingWriteHeader_
    extends TingWriteHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating and notifying again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TingWriteHeader_(Context context) {
        super(context);
        init_();
    }

    public TingWriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TingWriteHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * In code, create the header through a build method. A constructor alone leaves the view
     * fields null until onFinishInflate runs.
     */
    public static TingWriteHeader build(Context context) {
        TingWriteHeader_ instance = new TingWriteHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_write_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Replaces the current notifier with this instance's so the registration lands on it, then
        // restores the previous one for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TingWriteHeader build(Context context, AttributeSet attrs) {
        TingWriteHeader_ instance = new TingWriteHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TingWriteHeader build(Context context, AttributeSet attrs, int defStyle) {
        TingWriteHeader_ instance = new TingWriteHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned only after inflation. loadViews comes last because it uses
        // privacyContainer.
        headerContainer = ((RelativeLayout) hasViews.findViewById(R.id.header_container));
        privacyContainer = ((PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        loadViews();
    }

}
