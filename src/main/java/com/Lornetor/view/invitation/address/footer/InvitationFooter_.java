/*
 * Subclass of InvitationFooter that inflates the footer layout into itself once and binds the
 * child views. It also wires the button's click handler and then calls loadViews. Each constructor
 * registers the instance with its own notifier. Inflation happens in onFinishInflate, which the
 * framework calls when the view comes from XML and the build factories call when it is made in
 * code. notifyViewChanged then calls onViewChanged, which fills actionButton. For that reason
 * loadViews and setActionButtonState only work after inflation.
 */
package com.Lornetor.view.invitation.address.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvitationFooter_ extends InvitationFooter
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once, for
     * example a build call followed by a framework call.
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

    /**
     * Creates the view in code, where no layout inflater will call onFinishInflate, so it is
     * called here to inflate and bind before the instance is returned.
     */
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

    /**
     * Makes this instance's notifier the current one, registers this view with it, then puts back
     * the previous notifier. This keeps the registration from leaking to any other view being
     * built at the same time.
     */
    private void init_() {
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
        // If the layout has no action_button, the field stays null and no click handler is
        // attached. loadViews would then fail on the null field.
        actionButton = ((TextView) hasViews.findViewById(R.id.action_button));
        if (actionButton!= null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvitationFooter_.this.onClickActionButton(view);
                }
            });
        }
        // Runs only after the field is assigned, so the starting label is set on the bound button.
        loadViews();
    }

}
