/*
 * Extends the header view so that it inflates `view_write_noticeboard_header` once, copies the
 * child views into the inherited fields, and then calls `loadViews`. Each constructor registers
 * the view as a listener on its own notifier. `onFinishInflate` inflates the layout and fires that
 * notifier, which leads to `onViewChanged`, the view lookups and `loadViews`, in that order. The
 * `build` factories call `onFinishInflate` themselves.
 */
package com.Lornetor.view.noticeboard.edit.content.header;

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

public final class EditNoticeboardHeader_ extends EditNoticeboardHeader implements HasViews, OnViewChangedListener {
    /**
     * Set on the first `onFinishInflate`, so later calls, from a `build` factory or from layout
     * inflation, do not inflate the layout or notify again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view as its listener, so `notifyViewChanged` reaches this instance's
     * `onViewChanged` and no other view's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditNoticeboardHeader_(Context context) {
        super(context);
        init_();
    }

    public EditNoticeboardHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditNoticeboardHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created with `new` gets no `onFinishInflate` from the framework, so the factory calls
     * it here to inflate the layout and bind the fields before returning.
     */
    public static EditNoticeboardHeader build(Context context) {
        EditNoticeboardHeader_ view = new EditNoticeboardHeader_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_write_noticeboard_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // `registerOnViewChangedListener` adds to whatever notifier is current, so this instance's
        // notifier is swapped in for the registration and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Same as the one-argument `build`, passing the XML attributes on to the constructor.
     */
    public static EditNoticeboardHeader build(Context context, AttributeSet attrs) {
        EditNoticeboardHeader_ view = new EditNoticeboardHeader_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    /**
     * Same as the other factories, also passing the default style attribute.
     */
    public static EditNoticeboardHeader build(Context context, AttributeSet attrs, int defStyle) {
        EditNoticeboardHeader_ view = new EditNoticeboardHeader_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the view types in the layout, and an id missing from the layout
        // leaves its field null. `loadViews` runs only after all five fields are set.
        profile = (TextView) hasViews.findViewById(R.id.profile);
        profileImage = (RoundedImageView) hasViews.findViewById(R.id.profile_image);
        progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
        privacyContainer = (PublicSettingButtonLayout) hasViews.findViewById(R.id.public_setting_container);
        headerContainer = (RelativeLayout) hasViews.findViewById(R.id.header_container);
        loadViews();
    }
}
