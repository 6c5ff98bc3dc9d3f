/*
 * Wires up the edit header's views. init_ registers the view as a listener of its own notifier.
 * onFinishInflate inflates view_write_header into the view once and then notifies, so
 * onViewChanged fills the child fields and calls loadViews. When the view comes from XML the
 * inflater calls onFinishInflate; the build methods call it themselves. bind from EditWriteHeader
 * can use profile and profileImage only after this.
 */
package com.Lornetor.view.ment.edit.content.header;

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

/**
 * Subclass that inflates view_write_header into this view and binds its child fields. Create it
 * with build() or from XML.
 */
public final class EditWriteHeader_ extends EditWriteHeader implements HasViews, OnViewChangedListener {
    /**
     * Stops the layout from being inflated a second time if onFinishInflate is called again on the
     * same view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditWriteHeader_(Context context) {
        super(context);
        init_();
    }

    public EditWriteHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditWriteHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made in code never gets onFinishInflate from an inflater, so build calls it by hand
     * to inflate the layout and bind fields.
     */
    public static EditWriteHeader build(Context context) {
        EditWriteHeader_ view = new EditWriteHeader_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as the root attaches the layout's children to the header
            // itself.
            inflate(getContext(), R.layout.view_write_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call comes after the children are bound, so the base class finishes with its
        // fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration always goes to the current notifier, so this one is swapped in just for
        // that call and the previous notifier is restored straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Like build(Context), this calls onFinishInflate by hand because no inflater does it for a
     * view made in code.
     */
    public static EditWriteHeader build(Context context, AttributeSet attrs) {
        EditWriteHeader_ view = new EditWriteHeader_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static EditWriteHeader build(Context context, AttributeSet attrs, int defStyle) {
        EditWriteHeader_ view = new EditWriteHeader_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profile = (TextView) hasViews.findViewById(R.id.profile);
        profileImage = (RoundedImageView) hasViews.findViewById(R.id.profile_image);
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
        // A child whose id is absent from the layout leaves its field null. A child of another
        // type makes the cast fail.
        privacyContainer = (PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container);
        headerContainer = (RelativeLayout) hasViews.findViewById(R.id.header_container);
        loadViews();
    }
}
