/*
 * Inflates view_write_header into a ClassWriteHeader and wires the layout's child views into the
 * inherited fields. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate inflates the layout once and notifies that notifier, which calls onViewChanged
 * to look up five views by id and then run loadViews. The static build methods construct an
 * instance and call onFinishInflate directly, so a header created in code has its views bound
 * before it is returned.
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

public final class ClassWriteHeader_
    extends ClassWriteHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call skips inflating and notifying a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassWriteHeader_(Context context) {
        super(context);
        init_();
    }

    public ClassWriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassWriteHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use a build method, not a bare constructor, when creating the header in code. A bare
     * constructor leaves every view field null until onFinishInflate runs.
     */
    public static ClassWriteHeader build(Context context) {
        ClassWriteHeader_ instance = new ClassWriteHeader_(context);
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
        // Swaps in this instance's notifier so the static register call attaches the listener to
        // it. It then restores the previous notifier, so other views under construction keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassWriteHeader build(Context context, AttributeSet attrs) {
        ClassWriteHeader_ instance = new ClassWriteHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassWriteHeader build(Context context, AttributeSet attrs, int defStyle) {
        ClassWriteHeader_ instance = new ClassWriteHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned only here, after inflation. loadViews runs last because it uses
        // privacyContainer.
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        privacyContainer = ((PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container));
        headerContainer = ((RelativeLayout) hasViews.findViewById(R.id.header_container));
        loadViews();
    }

}
