package com.Lornetor.view.hybrid;

import com.Lornetor.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows the page at the url extra (links opened from posts and notices).
 */
@EActivity(R.layout.activity_hybrid)
public class HybridActivity extends DefaultHybridActivity {

	@Extra
	String url;

	@Override
	public String requestUrl() {
		return url;
	}

	@Override
	public String title() {
		return "";
	}

	@Override
	public boolean javaScriptEnabled() {
		return false;
	}

	@Override
	public void sendAnaylitices() {
	}

}
