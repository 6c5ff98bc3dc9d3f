/*
 * Inflates the footer layout into itself, looks up its child views, wires their clicks to the
 * UserFooter click methods, then runs loadViews. Instances come either from the build methods,
 * which call onFinishInflate directly, or from layout inflation through the XML constructors. Each
 * constructor registers this view with its own notifier, so the lookups in onViewChanged run when
 * onFinishInflate first inflates the layout.
 */
package com.Lornetor.view.profile.user.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFooter_ extends UserFooter implements HasViews, OnViewChangedListener {
	/**
	 * Set on the first onFinishInflate, so any later call skips inflating and notifying again.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public UserFooter_(Context context) {
		super(context);

		init_();
	}

	public UserFooter_(Context context, AttributeSet attrs) {
		super(context, attrs);

		init_();
	}

	public UserFooter_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static UserFooter build(Context context) {
		UserFooter_ instance_ = new UserFooter_(context);
		instance_.onFinishInflate();

		return instance_;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;

			inflate(getContext(), R.layout.view_user_profile_footer, this);
			// The notifier calls onViewChanged, registered in init_, which fills the view fields.
			onViewChangedNotifier_.notifyViewChanged(this);
		}

		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this instance's notifier only while registering, then restores the previous
		// one, so the listener lands on this view's own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static UserFooter build(Context context, AttributeSet attrs) {
		UserFooter_ instance_ = new UserFooter_(context, attrs);
		instance_.onFinishInflate();

		return instance_;
	}

	public static UserFooter build(Context context, AttributeSet attrs, int defStyle) {
		UserFooter_ instance_ = new UserFooter_(context, attrs, defStyle);
		instance_.onFinishInflate();

		return instance_;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		inviteToClassView = (TextView) hasViews.findViewById(R.id.invite_to_class);
		requestSentView = (TextView) hasViews.findViewById(R.id.request_sent);
		addFriendView = (TextView) hasViews.findViewById(R.id.add_friend);
		acceptView = (TextView) hasViews.findViewById(R.id.accept);
		actionContainer = (LinearLayout) hasViews.findViewById(R.id.action_container);
		rejectView = (TextView) hasViews.findViewById(R.id.reject);

		// If the layout lacks an id, the lookup gives null and that label simply gets no click
		// listener.
		if (acceptView != null) {
			acceptView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clickedAccept();
				}
			});
		}

		if (addFriendView != null) {
			addFriendView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clickedAddFriend();
				}
			});
		}

		if (inviteToClassView != null) {
			inviteToClassView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clickedInviteToClass();
				}
			});
		}

		if (rejectView != null) {
			rejectView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clickedReject();
				}
			});
		}

		// Called last, so the all-caps styling runs on fields that are already assigned.
		loadViews();
	}
}
