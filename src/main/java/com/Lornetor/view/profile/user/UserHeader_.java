/*
 * Generated subclass that inflates view_user_header into itself and binds its views. Each
 * constructor registers this view on its own notifier; onFinishInflate inflates the layout once,
 * guarded by alreadyInflated_, and then notifies. onViewChanged looks up the four views, attaches
 * click listeners that call clickedAbout or clickedProfile, and calls loadViews. The static build
 * methods call onFinishInflate themselves, because a view created in code is not inflated from XML
 * and would not otherwise reach it.
 */
package com.Lornetor.view.profile.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHeader_
    extends UserHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one run however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserHeader_(Context context) {
        super(context);
        init_();
    }

    public UserHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UserHeader build(Context context) {
        UserHeader_ instance = new UserHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as root, so the layout's children become children of this
            // header before the notifier runs findViewById.
            inflate(getContext(), R.layout.view_user_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap routes the registration to this view's notifier, then restores whatever was
        // current so an enclosing activity's setup is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserHeader build(Context context, AttributeSet attrs) {
        UserHeader_ instance = new UserHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserHeader build(Context context, AttributeSet attrs, int defStyle) {
        UserHeader_ instance = new UserHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aboutView = ((TextView) hasViews.findViewById(R.id.about));
        avatarView = ((RoundedImageView) hasViews.findViewById(R.id.avatar));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        nameView = ((TextView) hasViews.findViewById(R.id.name));
        // Listeners are attached only to views that were found; name and about share the same
        // clickedAbout handler.
        if (nameView != null) {
            nameView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHeader_.this.clickedAbout();
                }

            });
        }
        if (aboutView != null) {
            aboutView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHeader_.this.clickedAbout();
                }

            });
        }
        if (avatarView != null) {
            avatarView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHeader_.this.clickedProfile();
                }

            });
        }
        // Called after every field is assigned, as @AfterViews requires.
        loadViews();
    }

}
