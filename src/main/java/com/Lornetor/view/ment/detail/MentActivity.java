/*
 * Activity showing one ment's detail inside a fragment. Extras fill the fields, and loadViews
 * passes the support fragment manager to the inherited execute. tag() and getFragment() choose
 * between a photo fragment and a regular fragment by photoMent, and forward the extras to it as
 * fragment arguments.
 */
package com.Lornetor.view.ment.detail;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class MentActivity extends DefaultActivity {

	@Extra(MentActivity_.MENT_EXTRA)
	Ment ment;

	@Extra(MentActivity_.TARGET_EXTRA)
	Target target;

	@Extra(MentActivity_.FROM_NEWSFEED_EXTRA)
	boolean fromNewsfeed;

	/**
	 * Arrives under the initial-keyboard key and reaches the fragment as initShowKeyboard.
	 */
	@Extra(MentActivity_.INIT_SHOW_KEYBOARD_EXTRA)
	boolean commentCondition;

	@Extra(MentActivity_.IS_PHOTO_MENT_EXTRA)
	boolean photoMent;

	@Extra(MentActivity_.IS_SUBSCRIBE_NEWS_EXTRA)
	boolean subscribeNews;

	@Override
	public void loadViews() {
		super.loadViews();

		execute(getSupportFragmentManager());
	}

	@Override
	public String tag() {
		// Each fragment kind gets its own tag.
		if (photoMent) {
			return "ment_photo_fragment";

		} else {
			return "ment_fragment";
		}
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment;

		if (photoMent) {
			// The photo fragment gets every flag except fromNewsfeed.
			fragment = MentPhotoFragment_.builder().ment(ment).target(target).initShowKeyboard(commentCondition).isSubscribeNews(subscribeNews).build();

		} else {
			fragment = MentFragment_.builder().ment(ment).target(target).fromNewsfeed(fromNewsfeed).initShowKeyboard(commentCondition).isSubscribeNews(subscribeNews).build();
		}

		return fragment;
	}

	/**
	 * Maps each constant to a lowercase string returned by get().
	 */
	public enum Type {
		POST("post"),
		PHOTO("photo");

		private String type;

		Type(String type) {
			this.type = type;
		}

		public String get() {
			return type;
		}
	}
}
