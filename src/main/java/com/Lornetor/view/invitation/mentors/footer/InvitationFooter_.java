/*
 * Subclass that inflates the footer layout into itself, binds the action button and its click
 * handler, then sets the default label. Each constructor registers this instance with its own
 * OnViewChangedNotifier; onFinishInflate inflates the layout the first time it runs and fires that
 * notifier, which calls onViewChanged. The static build methods call onFinishInflate themselves so
 * footers made in code are ready to use, matching what inflation from XML does.
 */
package com.Lornetor.view.invitation.mentors.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvitationFooter_ extends InvitationFooter implements HasViews, OnViewChangedListener {
    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvitationFooter_(Context context) {
        super(context);
        init_();
    }

    public InvitationFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InvitationFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static InvitationFooter build(Context context) {
        InvitationFooter_ instance = new InvitationFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_action_button_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier of this instance is swapped in only while registering, then the previous
        // one is put back, so the registration lands on this footer without affecting other views
        // being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InvitationFooter build(Context context, AttributeSet attrs) {
        InvitationFooter_ instance = new InvitationFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InvitationFooter build(Context context, AttributeSet attrs, int defStyle) {
        InvitationFooter_ instance = new InvitationFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionButton = ((TextView) hasViews.findViewById(R.id.action_button));
        // The click listener is attached only when the inflated layout contains the button id.
        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvitationFooter_.this.onClickActionButton(view);
                }
            });
        }
        // The default label is set last, after the button field has been bound.
        setDefaultText();
    }
}
