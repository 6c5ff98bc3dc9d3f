/*
 * Subclass of InvitationHeader that inflates the header layout into itself once and binds the
 * empty view, the input label and its container. Only the container gets a click handler, which
 * calls onClickRippleView. Each constructor registers the instance with its own notifier.
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to fill
 * the fields and then loadViews. The framework calls onFinishInflate for views from XML, and the
 * build factories call it for views made in code. The show and hide methods need this binding
 * first, since they use the fields directly.
 */
package com.Lornetor.view.invitation.address.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvitationHeader_ extends InvitationHeader
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to a single pass even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvitationHeader_(Context context) {
        super(context);
        init_();
    }

    public InvitationHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InvitationHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-created views get no framework onFinishInflate call, so this factory makes it to
     * inflate and bind before returning.
     */
    public static InvitationHeader build(Context context) {
        InvitationHeader_ instance = new InvitationHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sms_invitation_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only long enough to register this view, then restores the
     * previous one so other views are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InvitationHeader build(Context context, AttributeSet attrs) {
        InvitationHeader_ instance = new InvitationHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InvitationHeader build(Context context, AttributeSet attrs, int defStyle) {
        InvitationHeader_ instance = new InvitationHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        inputNumber = ((TextView) hasViews.findViewById(R.id.input_number));
        emptyView = hasViews.findViewById(R.id.empty_view);
        inputNumberContainer = ((LinearLayout) hasViews.findViewById(R.id.input_number_container));
        // A layout without the container leaves the field null and no handler attached.
        if (inputNumberContainer!= null) {
            inputNumberContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvitationHeader_.this.onClickRippleView();
                }
            });
        }
        loadViews();
    }

}
