/*
 * Subclass of InvitationView that inflates view_invitation into itself, looks up the child views
 * and attaches click handlers. Each constructor registers the instance with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged. onViewChanged fills the fields, wires the clicks and finally calls
 * loadViews, which hides the card. The static build methods construct an instance and immediately
 * run onFinishInflate, so views created in code reach the same state as views inflated from XML.
 */
package com.Lornetor.view.main.invitation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class InvitationView_
        extends InvitationView
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated and the notifier fired only on the first onFinishInflate
     * call, however many times it is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvitationView_(Context context) {
        super(context);
        init_();
    }

    public InvitationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InvitationView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public InvitationView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The build methods are the way to create the view in code. A bare constructor never inflates
     * the layout, so every field would stay null.
     */
    public static InvitationView build(Context context) {
        InvitationView_ instance = new InvitationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_invitation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Briefly makes this instance's notifier the current one so that registerOnViewChangedListener
     * attaches this view to it. It then restores the previous notifier so that other views built
     * at the same time keep their own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InvitationView build(Context context, AttributeSet attrs) {
        InvitationView_ instance = new InvitationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InvitationView build(Context context, AttributeSet attrs, int defStyle) {
        InvitationView_ instance = new InvitationView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static InvitationView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        InvitationView_ instance = new InvitationView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = ((RelativeLayout) hasViews.findViewById(R.id.invitation_container));
        title = ((TextView) hasViews.findViewById(R.id.invitation_title));
        profile = ((ImageView) hasViews.findViewById(R.id.invitation_profile));
        content = ((TextView) hasViews.findViewById(R.id.invitation_content));
        wrapper = ((RelativeLayout) hasViews.findViewById(R.id.wrapper_container));
        {
            View view = hasViews.findViewById(R.id.invitation_profile);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InvitationView_.this.clickedAccept();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.accept);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InvitationView_.this.clickedAccept();
                    }
                });
            }
        }
        {
            // Giving the wrapper a click listener makes it clickable, and its taps are routed to
            // clickedWrapperer.
            View view = hasViews.findViewById(R.id.wrapper_container);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InvitationView_.this.clickedWrapperer();
                    }
                });
            }
        }
        loadViews();
    }

}
