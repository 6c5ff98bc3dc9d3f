/*
 * Concrete footer that inflates the footer layout into itself, looks up the button and progress
 * container, and routes button clicks to onClickActionButton. Each constructor registers this view
 * on its own notifier. Inflation then fires onViewChanged once, which binds the fields before
 * setDefaultButtonText runs. The static build methods construct and inflate in one step, so a view
 * created in code comes back ready to use.
 */
package com.Lornetor.view.clazz.admin.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvitationFooter_
        extends InvitationFooter
        implements HasViews, OnViewChangedListener
{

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

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call, such as build's explicit call followed by
        // the framework's, from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_action_button_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static InvitationFooter build(Context context) {
        InvitationFooter_ instance = new InvitationFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This view's notifier is swapped in only for the registration, which ties the listener to
        // this instance. The previous notifier is then put back so that an outer holder still
        // being set up keeps its own.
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
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        actionButton = ((TextView) hasViews.findViewById(R.id.action_button));
        {
            View view = hasViews.findViewById(R.id.action_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InvitationFooter_.this.onClickActionButton(view);
                    }
                });
            }
        }
        // Runs last because it writes to actionButton, which is only non-null after the lookup
        // above.
        setDefaultButtonText();
    }

}
