/*
 * Inflates the header layout into itself, looks up the child views and attaches the two picture
 * click handlers. Each constructor registers this object with its own notifier. onFinishInflate
 * then inflates the layout once and fires that notifier, which calls onViewChanged to assign the
 * fields and finish with loadViews. The static build methods construct the header in code and call
 * onFinishInflate directly, because no XML inflation would call it for them.
 */
package com.Lornetor.view.ting.tingclazz.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TingProfileHeader_ extends TingProfileHeader implements HasViews, OnViewChangedListener {
    /**
     * Ensures the layout is inflated and bound only on the first onFinishInflate call; later calls
     * go straight to the parent's.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TingProfileHeader_(Context context) {
        super(context);
        init_();
    }

    public TingProfileHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TingProfileHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here performs the inflation and binding that XML inflation would
     * otherwise trigger.
     */
    public static TingProfileHeader build(Context context) {
        TingProfileHeader_ instance = new TingProfileHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached to this LinearLayout itself, so its children become this
            // view's children and are found by the lookups in onViewChanged.
            inflate(getContext(), R.layout.view_ting_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap directs the registration to this instance's notifier only, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TingProfileHeader build(Context context, AttributeSet attrs) {
        TingProfileHeader_ instance = new TingProfileHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TingProfileHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        TingProfileHeader_ instance = new TingProfileHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tingTitle = ((TextView) hasViews.findViewById(R.id.ting_title));
        homeProfileImage = ((ImageView) hasViews.findViewById(R.id.home_profile));
        tingProfileImage = ((ImageView) hasViews.findViewById(R.id.ting_profile));
        homeLine = hasViews.findViewById(R.id.home_line);
        homeSchoolName = ((TextView) hasViews.findViewById(R.id.home_school_name));
        tingSchoolName = ((TextView) hasViews.findViewById(R.id.ting_school_name));
        homeTitle = ((TextView) hasViews.findViewById(R.id.home_title));
        tingLine = hasViews.findViewById(R.id.ting_line);
        // Click handlers are attached only when the picture views exist, and they route to the
        // parent's click methods.
        if (homeProfileImage!= null) {
            homeProfileImage .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TingProfileHeader_.this.clickedHomeProfile();
                }
            });

        }
        if (tingProfileImage!= null) {
            tingProfileImage .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TingProfileHeader_.this.clickedTingProfile();
                }
            });

        }
        // Runs after all fields are assigned, as the AfterViews annotation on loadViews expects.
        loadViews();
    }

}
