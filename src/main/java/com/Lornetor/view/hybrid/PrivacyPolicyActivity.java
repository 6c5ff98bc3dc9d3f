/*
 * Privacy policy screen that loads the popup_privacy_policy string, formatted with the current
 * domain, with JavaScript on.
 */
package com.Lornetor.view.hybrid;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_hybrid)
public class PrivacyPolicyActivity extends DefaultHybridActivity {

	@Override
	public String requestUrl() {
		// Constants.Domain.get() fills the format argument of the string resource, so the address
		// follows the configured domain.
		return getString(R.string.popup_privacy_policy, Constants.Domain.get());
	}

	@Override
	public void sendAnaylitices() {
		// The session's current page name is set before the page start event is sent.
		Session.sharedManager().setCurPageName(screenName);
		eventTracker.sendPageStart(screenName);

		CLog.e("SCREEN NAME : " + screenName);
	}

	@Override
	public boolean javaScriptEnabled() {
		return true;
	}

	@Override
	public String title() {
		return getString(R.string.privacy_policy);
	}
}
