/*
 * Base screen that loads one web page into a WebView under a toolbar. Subclasses supply the title,
 * the URL, whether JavaScript runs and the analytics call made on each resume. Once the views are
 * bound, loadViews registers the activity with CActivityManager, configures the WebView, exposes
 * this activity to page scripts as android and loads requestUrl. DefaultWebViewClient drives the
 * progress container through the listener callbacks, and back steps through the web history before
 * closing.
 */
package com.Lornetor.view.hybrid;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.CActivityManager;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.ActivityUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hybrid)
public abstract class DefaultHybridActivity extends AppCompatActivity implements DefaultWebViewClient.WebViewClientListener {

    @Bean
    protected CActivityManager cActivityManager;

    @Bean
    protected ExtendedEventTracker eventTracker;

    @ViewById(R.id.web_view)
    WebView webView;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.progress_container)
    LinearLayout progressContainer;

    protected String screenName = "Settings Support";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    @AfterViews
    protected void loadViews() {

        // Removed again in onDestroy, so the manager holds this activity only while it lives.
        cActivityManager.addActivity(this);

        setSupportActionBar(toolbar);
        ActivityUtils.setNavigation(getSupportActionBar(), title());
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_close_white));

        // 설정값을 넣는다
        WebSettings webSettings = getWebSettings();

        // form data 저장하지 않도록
        webSettings.setSaveFormData(false);

        // 자바 스크립트 허용
        webSettings.setJavaScriptEnabled(javaScriptEnabled());

        // 줌 허용하지 않음
        webSettings.setSupportZoom(false);

        // Appends an app marker to the stock user agent, joined by a comma and a space, so
        // requests from this screen can be told apart.
        webSettings.setUserAgentString(TextUtils.join(", ", new String[]{webView.getSettings().getUserAgentString(), "classtong_android"}));

        // Always loads from the network and ignores the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setUseWideViewPort(true);

        // Together with the wide viewport, starts a page laid out for a wide screen zoomed out to
        // the screen width.
        webSettings.setLoadWithOverviewMode(true);

        // 스크롤 바를 웹 페이지 바깥쪽 위에 겹쳐 표시
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 자바 스크립트에서 안드로이드 오브젝트를 사용할 수 있도록한다.
        webView.addJavascriptInterface(this, "android");

        // Chrome 확인
        webView.setWebChromeClient(new DefaultWebViewChromeClient());

        // Kept overridable so a subclass can install a different client before the URL loads.
        setWebViewClient();

        // 호출 할 URL을 넣는다.
        webView.loadUrl(requestUrl());
    }

    public WebSettings getWebSettings() {

        return webView.getSettings();
    }

    public void setWebViewClient() {
        webView.setWebViewClient(new DefaultWebViewClient(this, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        sendAnaylitices();
        ((Apps) getApplication()).stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((Apps) getApplication()).startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cActivityManager.removeActivity(this);
    }

    /**
     * Any menu item, including the toolbar's close icon, finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

        return super.onOptionsItemSelected(item);
    }

    public WebView getWebView() {
        return webView;
    }

    public abstract String title();

    public abstract String requestUrl();

    public abstract boolean javaScriptEnabled();

    public abstract void sendAnaylitices();

    @Override
    public void showLoadingProgressbar() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingProgressbar() {
        progressContainer.setVisibility(View.GONE);
    }

    public class DefaultWebViewChromeClient extends WebChromeClient {
        protected DefaultWebViewChromeClient() {
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the space the page needs: a need of 1,000,000 bytes raises the quota to
            // 2,000,000.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On key down, back goes one page back in the web history or else closes the screen, and
        // returns true so the system does not handle back as well; other keys and actions go to
        // the parent.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
