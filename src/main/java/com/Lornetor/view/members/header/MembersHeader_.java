/*
 * Concrete MembersHeader that inflates the invitation layout into itself, looks up both
 * containers, and wires the invitation click to clickedInvitation. Each constructor registers the
 * view with its own OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that
 * notifier, which calls onViewChanged to fill the fields. The build factories call onFinishInflate
 * themselves, because a view created in code does not get that callback from the framework.
 */
package com.Lornetor.view.members.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MembersHeader_ extends MembersHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MembersHeader_(Context context) {
        super(context);
        init_();
    }

    public MembersHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MembersHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MembersHeader build(Context context) {
        MembersHeader_ instance = new MembersHeader_(context);
        // Without this call a view built in code would never inflate its layout, and its container
        // fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_class_invitation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only long enough to register the view as its listener,
        // then restores the previous one so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MembersHeader build(Context context, AttributeSet attrs) {
        MembersHeader_ instance = new MembersHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MembersHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        MembersHeader_ instance = new MembersHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyContainer = ((LinearLayout) hasViews.findViewById(R.id.empty_container));
        classInvitationContainer = ((LinearLayout) hasViews.findViewById(R.id.class_invitation_container));
        View view_ = hasViews.findViewById(R.id.class_invitation);
        // A layout without a class_invitation view simply gets no click handler.
        if (view_!= null) {
            view_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MembersHeader_.this.clickedInvitation();
                }
            }
            );
        }
    }

}
