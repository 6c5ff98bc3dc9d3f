/*
 * Concrete subclass of ClassWriteHeader that inflates R.layout.view_write_header into itself,
 * looks up the header's child views and then calls loadViews. Each constructor registers this
 * object as the view-changed listener on its own notifier. onFinishInflate performs the inflation
 * once and fires that notifier, which leads to onViewChanged. The static build methods construct
 * an instance and call onFinishInflate themselves, so an instance made in code ends up in the same
 * inflated state as one created from XML.
 */
package com.Lornetor.view.ment.share.compoments.content.header;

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
     * Guards onFinishInflate so the layout is inflated and the views bound only once, even when it
     * is called both by build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it, and onFinishInflate fires it once
     * the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassWriteHeader_(Context context) {
        super(context);
        init_();
    }

    public ClassWriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassWriteHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created with new is not inflated from XML, so
     * nothing else would trigger the inflation and view binding.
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
            // Inflates with this as the root so the layout's children become children of this
            // header.
            inflate(getContext(), R.layout.view_write_header, this);
            // Calls onViewChanged on the registered listener, which is this object, so the fields
            // are assigned right after the layout exists.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs even on repeated calls, so the superclass's finish-inflate handling still happens
        // each time.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier as the current one so the static
        // registration below lands on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the previous notifier so registrations made by other views are not redirected
        // to this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassWriteHeader build(Context context, AttributeSet attrs) {
        ClassWriteHeader_ instance = new ClassWriteHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassWriteHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClassWriteHeader_ instance = new ClassWriteHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the protected fields declared in WriteHeader; bind, showPrivacy and toParams all
        // need them to be non-null.
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        headerContainer = ((RelativeLayout) hasViews.findViewById(R.id.header_container));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        privacyContainer = ((PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        // Runs only after every field above is assigned, so loadViews can use any of them.
        loadViews();
    }

}
