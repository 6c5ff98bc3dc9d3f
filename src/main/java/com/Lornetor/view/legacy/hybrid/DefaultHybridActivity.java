/*
 * Base screen for the legacy web pages. onCreate builds the toolbar and WebView, then calls the
 * subclass hooks in order: title(), javaScriptEnabled(), setWebViewClient(), requestUrl(), then
 * sendAnaylitices(). Any state those hooks read must therefore be ready before a subclass calls
 * super.onCreate. The activity toggles its progress container when its web client reports loading,
 * and stays registered with CActivityManager from creation until destruction. Analytics are sent
 * on creation and on every resume, and the application's transition timer is stopped on resume and
 * started on pause.
 */
package com.Lornetor.view.legacy.hybrid;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.CActivityManager;
import com.Lornetor.utils.ActivityUtils;

public abstract class DefaultHybridActivity extends ActionBarActivity implements DefaultWebViewClient.WebViewClientListener {
	/**
	 * None of the subclasses in this package reassign this value, so FAQActivity reports under
	 * this name.
	 */
	protected String screenName = "Settings Support";
	
	private Toolbar mToolbar;
	private WebView mWebView;
	private LinearLayout mProgressbarContainer;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_activity_hybrid);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		ActivityUtils.setNavigation(getSupportActionBar(), title());
		
		mProgressbarContainer = (LinearLayout) findViewById(R.id.progressContainer);
		mWebView = (WebView) findViewById(R.id.webview);
		
		// getWebSettings reads mWebView, so these settings must come after the findViewById above.
		WebSettings settings = getWebSettings();
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(javaScriptEnabled());
		settings.setSupportZoom(false);
		// Appends an app marker to the stock user agent, so the server sees both.
		settings.setUserAgentString(mWebView.getSettings().getUserAgentString() + ", lornetor_android");
		// Every load goes to the network and nothing is served from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The activity is exposed to page scripts as "android" only on API 17 and above, where
		// only methods annotated with @JavascriptInterface are reachable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, "android");
		}
		mWebView.setWebChromeClient(new DefaultWebViewChromeClient(this));
		
		// Runs before loadUrl so the first load already reports to the client; subclasses override
		// it to install a different client.
		setWebViewClient();
		mWebView.loadUrl(requestUrl());
		
		// onResume sends this again each time the screen comes back to the front.
		sendAnaylitices();
		
		CActivityManager.getManager().addActivity(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mToolbar != null) {
			// The toolbar_height dimension is resolved again under the new configuration and
			// applied to both the minimum height and the layout params.
			int activeToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
			mToolbar.setMinimumHeight(activeToolbarHeight);
			ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
			layoutParams.height = activeToolbarHeight;
			mToolbar.setLayoutParams(layoutParams);
			mToolbar.requestLayout();
		}
	}
	
	public WebSettings getWebSettings() {
		return mWebView.getSettings();
	}
	
	public WebView getWebView() {
		return mWebView;
	}
	
	public abstract String requestUrl();
	
	public abstract String title();
	
	public abstract void sendAnaylitices();
	
	public abstract boolean javaScriptEnabled();
	
	public void setWebViewClient() {
		// This activity serves as both the context and the loading listener.
		mWebView.setWebViewClient(new DefaultWebViewClient(this, this));
	}
	
	@Override
	protected void onResume() {
		// Resuming stops the application's transition timer that onPause starts.
		super.onResume();
		
		sendAnaylitices();
		
		((Apps) getApplication()).stopActivityTransitionTimer();
	}
	
	@Override
	protected void onPause() {
		// After the base pause, this starts the application's transition timer, which the next
		// onResume stops.
		super.onPause();
		
		((Apps) getApplication()).startActivityTransitionTimer();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CActivityManager.getManager().removeActivity(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the toolbar's up arrow, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void showLoadingProgressbar() {
		mProgressbarContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideLoadingProgressbar() {
		mProgressbarContainer.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handle back button
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back walks the WebView history first and closes the screen only when there
					// is no earlier page; returning true consumes the key.
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
					return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public static class DefaultWebViewChromeClient extends WebChromeClient {
		final DefaultHybridActivity activity;
		
		protected DefaultWebViewChromeClient(DefaultHybridActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Whenever the app cache limit is reached, this grants twice the space requested, so 5
			// MB needed gives a 10 MB quota.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	}
	
}
