/*
 * Print invitation screen with JavaScript on and no analytics, which loads the print page in the
 * session's language.
 */
package com.Lornetor.view.legacy.hybrid;

import android.os.Bundle;

import com.Lornetor.R;
import com.Lornetor.consts.Environment.OuterUrl;
import com.Lornetor.session.Session;

public class PrintInvitationActivity extends DefaultHybridActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String requestUrl() {
		// The language comes from Session rather than the device locale, so a session language of
		// "en" gives the print address ending in ?lang=en.
		return OuterUrl.PRINT.get() + "?lang=" + Session.sharedManager().getLanguage();
	}
	
	@Override
	public boolean javaScriptEnabled() {
		return true;
	}
	
	@Override
	public void sendAnaylitices() {
	}
	
	@Override
	public String title() {
		return getString(R.string.invite_by_print);
	}
}
