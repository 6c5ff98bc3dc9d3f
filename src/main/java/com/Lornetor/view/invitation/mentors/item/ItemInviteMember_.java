/*
 * Subclass of ItemInviteMember that inflates item_default_title_top_invitation into itself and
 * fills the inherited view fields. Each constructor registers the view-change listener. Each build
 * method constructs the view and calls onFinishInflate, which inflates once and then notifies.
 * onViewChanged therefore looks up the image, texts, checkbox and member label before bind can use
 * them.
 */
package com.Lornetor.view.invitation.mentors.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_default_title_top_invitation into ItemInviteMember and binds its views.
 */
public final class ItemInviteMember_
    extends ItemInviteMember
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation, so the layout is added only once even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemInviteMember_(Context context) {
        super(context);
        init_();
    }

    public ItemInviteMember_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemInviteMember_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemInviteMember build(Context context) {
        ItemInviteMember_ instance = new ItemInviteMember_(context);
        // A view made in code is not inflated from XML, so onFinishInflate is called here to
        // trigger inflation.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_invitation, this);
            // Only this view's own notifier is fired, the one init_ registered it on.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The own notifier is current only for the registration, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemInviteMember build(Context context, AttributeSet attrs) {
        ItemInviteMember_ instance = new ItemInviteMember_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemInviteMember build(Context context, AttributeSet attrs, int defStyle) {
        ItemInviteMember_ instance = new ItemInviteMember_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the inherited fields as well as this class's own, by id within the inflated
        // layout.
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        checkbox = ((CheckBox) hasViews.findViewById(R.id.checkbox));
        member = ((TextView) hasViews.findViewById(R.id.member));
    }

}
