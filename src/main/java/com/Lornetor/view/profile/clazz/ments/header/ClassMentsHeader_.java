/*
 * Subclass of ClassMentsHeader that inflates its layout once, fills the view fields by id, and
 * sends taps on the topic badge, topic name and search view to the parent's click methods. The
 * constructors register the view with a private OnViewChangedNotifier. onFinishInflate inflates
 * the layout and fires that notifier, and onViewChanged binds everything before calling loadViews,
 * which resets the topic and enables the filter.
 */
package com.Lornetor.view.profile.clazz.ments.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassMentsHeader_
        extends ClassMentsHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Limits inflation to the first onFinishInflate, whether that call comes from XML inflation or
     * from build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ClassMentsHeader_(Context context) {
        super(context);
        init_();
    }

    public ClassMentsHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassMentsHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made in code never gets onFinishInflate from the framework, so build calls it before
     * returning.
     */
    public static ClassMentsHeader build(Context context) {
        ClassMentsHeader_ instance = new ClassMentsHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_holder_class_ments, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is replaced only while registering. This view then listens on its
        // own notifier, and the outer notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassMentsHeader build(Context context, AttributeSet attrs) {
        ClassMentsHeader_ instance = new ClassMentsHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassMentsHeader build(Context context, AttributeSet attrs, int defStyle) {
        ClassMentsHeader_ instance = new ClassMentsHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires the layout to declare a ClassHelperCardView, or a subclass of it, at
        // this id.
        helperCard = ((ClassHelperCardView) hasViews.findViewById(R.id.helper_card));
        topicName = ((TextView) hasViews.findViewById(R.id.topic_name));
        profileEmptyContainer = ((LinearLayout) hasViews.findViewById(R.id.profile_empty_container));
        topicColor = ((TextView) hasViews.findViewById(R.id.topic_color));

        if (topicColor != null) {
            topicColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the badge and the name pass the tapped view, which lets the listener
                    // tell which one was pressed.
                    clickedFilter(view);
                }
            });
        }
        if (topicName != null) {
            topicName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedFilter(view);
                }
            });
        }
        // Search has no field, so its view is used only here to attach the listener.
        View search_ment = hasViews.findViewById(R.id.search_ment);
        if (search_ment != null) {
            search_ment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedSearch();
                }
            });
        }
        // Must run after the fields above are set, since loadViews tags topicColor and topicName.
        loadViews();
    }
}
