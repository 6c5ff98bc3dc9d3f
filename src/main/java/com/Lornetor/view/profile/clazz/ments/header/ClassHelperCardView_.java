/*
 * Subclass of ClassHelperCardView that inflates the help card layout once, looks up the text,
 * button and close views, and routes their clicks to clickedStartClass and clickedClose.
 * Construction registers the view with a private OnViewChangedNotifier. onFinishInflate, called by
 * the framework after XML inflation or by build, inflates the layout and fires that notifier. The
 * notifier runs onViewChanged, which ends with loadViews to set the class-specific texts.
 */
package com.Lornetor.view.profile.clazz.ments.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassHelperCardView_
        extends ClassHelperCardView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is never inflated into this view twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ClassHelperCardView_(Context context) {
        super(context);
        init_();
    }

    public ClassHelperCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassHelperCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A code-created view gets no onFinishInflate call from the framework, so build makes that
     * call to inflate and bind before returning.
     */
    public static ClassHelperCardView build(Context context) {
        ClassHelperCardView_ instance = new ClassHelperCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_help_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier during registration ties this listener to this instance's
        // notifier. Restoring the previous one keeps any enclosing view's notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassHelperCardView build(Context context, AttributeSet attrs) {
        ClassHelperCardView_ instance = new ClassHelperCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassHelperCardView build(Context context, AttributeSet attrs, int defStyle) {
        ClassHelperCardView_ instance = new ClassHelperCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        introduce = ((TextView) hasViews.findViewById(R.id.introduce));
        button = ((Button) hasViews.findViewById(R.id.button));
        // The close view is looked up only here, since no field holds it.
        View closeHelperCard = hasViews.findViewById(R.id.close_helper_card);

        // The click listener is registered twice, once for this class and once for the parent
        if (closeHelperCard != null) {
            closeHelperCard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedClose();
                }
            });
            // A View keeps a single click listener, so this second call replaces the first and
            // each tap calls clickedClose once.
            closeHelperCard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedClose();
                }
            });
        }
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedStartClass();
                }
            });
            // The same replacement applies here, so one tap reaches clickedStartClass once.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedStartClass();
                }
            });
        }
        // Called last so the overridden loadViews finds introduce and button already bound.
        loadViews();
    }
}
