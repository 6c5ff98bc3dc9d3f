/*
 * Inflates view_write_header into a SchoolWriteHeader and binds the layout's child views to the
 * inherited fields. Each constructor registers the instance with its own notifier. onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged to look up five
 * views by id and then run loadViews. The static build methods create an instance and call
 * onFinishInflate themselves, so a header made in code is ready before bind or showPrivacy uses
 * its views.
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

public final class SchoolWriteHeader_
    extends SchoolWriteHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Once true, later onFinishInflate calls skip inflating and notifying, so the child views are
     * added only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SchoolWriteHeader_(Context context) {
        super(context);
        init_();
    }

    public SchoolWriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SchoolWriteHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Prefer a build method over a constructor in code. A constructor alone leaves the view fields
     * null until onFinishInflate runs.
     */
    public static SchoolWriteHeader build(Context context) {
        SchoolWriteHeader_ instance = new SchoolWriteHeader_(context);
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
        // Temporarily makes this instance's notifier the current one so the listener is registered
        // on it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SchoolWriteHeader build(Context context, AttributeSet attrs) {
        SchoolWriteHeader_ instance = new SchoolWriteHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SchoolWriteHeader build(Context context, AttributeSet attrs, int defStyle) {
        SchoolWriteHeader_ instance = new SchoolWriteHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // The fields are filled only here, after inflation. loadViews is called last because it
        // hides privacyContainer, which must already be assigned.
        privacyContainer = ((PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        headerContainer = ((RelativeLayout) hasViews.findViewById(R.id.header_container));
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        loadViews();
    }

}
