/*
 * AndroidAnnotations subclass of ClassSettingsFooter that inflates its layout and binds its views.
 * Each constructor registers this instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier, whose onViewChanged call looks up the views,
 * attaches the withdraw click handler and runs loadViews. The static build methods construct the
 * footer and call onFinishInflate directly, for footers created in code.
 */
package com.Lornetor.view.settings.clazz.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassSettingsFooter_
    extends ClassSettingsFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a repeated call does not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassSettingsFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassSettingsFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassSettingsFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ClassSettingsFooter build(Context context) {
        ClassSettingsFooter_ instance = new ClassSettingsFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_class_setting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one only while the static register call runs,
        // so the listener attaches to it. It then restores the previous notifier so other views
        // being set up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassSettingsFooter build(Context context, AttributeSet attrs) {
        ClassSettingsFooter_ instance = new ClassSettingsFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassSettingsFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClassSettingsFooter_ instance = new ClassSettingsFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        spaceView = hasViews.findViewById(R.id.space_view);
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        withdrawButton = ((Button) hasViews.findViewById(R.id.withdraw));
        // The click handler is attached only if the inflated layout contains the withdraw button.
        if (withdrawButton!= null) {
            withdrawButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassSettingsFooter_.this.clickedWithdraw();
                }

            }
            );
        }
        // Runs last so loadViews sees every field already bound.
        loadViews();
    }

}
