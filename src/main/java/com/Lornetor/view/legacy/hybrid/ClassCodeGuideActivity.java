/*
 * Class code guide screen with JavaScript on and no analytics, which loads the guide page in the
 * device's language.
 */
package com.Lornetor.view.legacy.hybrid;

import android.os.Bundle;

import com.Lornetor.R;
import com.Lornetor.consts.Environment.OuterUrl;

public class ClassCodeGuideActivity extends DefaultHybridActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String requestUrl() {
		// The language comes from the configuration locale, so a device set to French requests the
		// guide address ending in ?lang=fr.
		return OuterUrl.CLASSCODE_GUIDE.get() + "?lang=" + getResources().getConfiguration().locale.getLanguage();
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
		return getString(R.string.lornetor_class_code);
	}
}
