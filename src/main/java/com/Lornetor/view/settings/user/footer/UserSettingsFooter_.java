/*
 * Concrete footer that inflates the user-setting footer layout into itself and binds the views the
 * parent class declares. Each constructor registers this object with its own
 * OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged to look up views, attach the sign-out click handler and run loadViews. The static
 * build methods construct the footer and call onFinishInflate directly, for code that creates it
 * without XML inflation.
 */
package com.Lornetor.view.settings.user.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSettingsFooter_ extends UserSettingsFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice, since onFinishInflate can run both from build
     * and from the framework when the view is inflated from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserSettingsFooter_(Context context) {
        super(context);
        init_();
    }

    public UserSettingsFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserSettingsFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static UserSettingsFooter build(Context context) {
        UserSettingsFooter_ instance = new UserSettingsFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_user_setting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough for the registration to
        // land on it, then restores the previous notifier so other objects being set up are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserSettingsFooter build(Context context, AttributeSet attrs) {
        UserSettingsFooter_ instance = new UserSettingsFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserSettingsFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        UserSettingsFooter_ instance = new UserSettingsFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        spaceView = hasViews.findViewById(R.id.space_view);
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        logoutProgressContainer = ((LinearLayout) hasViews.findViewById(R.id.logout_progress_container));
        signOutButton = ((Button) hasViews.findViewById(R.id.button));
        // The click handler is attached only if the layout contains the button.
        if (signOutButton != null) {
            signOutButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserSettingsFooter_.this.clickedSignOut();
                }

            });
        }
        // Runs after every field is assigned, because loadViews uses signOutButton.
        loadViews();
    }

}
