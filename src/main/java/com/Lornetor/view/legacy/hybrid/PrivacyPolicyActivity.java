package com.Lornetor.view.legacy.hybrid;

import android.os.Bundle;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.CLog;

public class PrivacyPolicyActivity extends DefaultHybridActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String requestUrl() {
		return getString(R.string.popup_privacy_policy, Constants.Domain.get());
	}
	
	@Override
	public void sendAnaylitices() {
		Session.sharedManager().setCurPageName(screenName);
		ExtendedEventTracker.getManager().sendPageStart(screenName);
		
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
