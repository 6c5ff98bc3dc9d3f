/*
 * Builds UserSettingsHeader views in code and binds their child views. Each constructor registers
 * the view with its own OnViewChangedNotifier. Each build method then calls onFinishInflate, which
 * inflates item_title_top_round_image into the view, finds the image, title, subtitle and
 * container through onViewChanged, and runs loadViews. A header inflated from XML goes the same
 * way when the framework calls onFinishInflate.
 */
package com.Lornetor.view.settings.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSettingsHeader_
    extends UserSettingsHeader
    implements HasViews, OnViewChangedListener
{


    /**
     * onFinishInflate can be reached both from build and from XML inflation; this flag makes the
     * layout inflate and the views bind only once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserSettingsHeader_(Context context) {
        super(context);
        init_();
    }

    public UserSettingsHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserSettingsHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UserSettingsHeader build(Context context) {
        UserSettingsHeader_ instance = new UserSettingsHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children straight to this
            // LinearLayout.
            inflate(getContext(), R.layout.item_title_top_round_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current only long enough to register with it, and the
        // previous notifier is then restored so other views being built are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserSettingsHeader build(Context context, AttributeSet attrs) {
        UserSettingsHeader_ instance = new UserSettingsHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserSettingsHeader build(Context context, AttributeSet attrs, int defStyle) {
        UserSettingsHeader_ instance = new UserSettingsHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four ids must exist in the layout. loadViews runs last because it reads
        // itemContainer.
        image = ((ImageView) hasViews.findViewById(R.id.image));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
        itemContainer = ((LinearLayout) hasViews.findViewById(R.id.item_container));
        loadViews();
    }
}
