/*
 * Generic web screen that shows whatever address it was started with, without JavaScript, title or
 * analytics, and installs HybridWebViewClient in place of the base client.
 */
package com.Lornetor.view.legacy.hybrid;

import android.os.Bundle;

import unnamed.HybridWebViewClient;

/**
 * this class used for displaying specific url.
 */
public class HybridActivity extends DefaultHybridActivity {
	private static final String KEY_URL = "mUrl";
	
	private String mUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mUrl must be set before super.onCreate, which calls requestUrl() and loads the result. A
		// restored instance reads the saved value, and a new one reads the "url" intent extra.
		if (savedInstanceState != null) {
			mUrl = savedInstanceState.getString(KEY_URL);
		} else {
			mUrl = getIntent().getStringExtra("url");
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saved so that a recreated activity loads the same address instead of reading the intent
		// again.
		outState.putString(KEY_URL, mUrl);
	}
	
	@Override
	public String requestUrl() {
		return mUrl;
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
	
	@Override
	public void setWebViewClient() {
		getWebView().setWebViewClient(new HybridWebViewClient(this, this));
	}
	
}
