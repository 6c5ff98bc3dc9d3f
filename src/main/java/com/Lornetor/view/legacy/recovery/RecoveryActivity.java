/*
 * Shows a full-screen connection-error image whose language follows the device locale, with the
 * toolbar hidden. On creation it also calls the server alert through Client and registers itself
 * with CActivityManager until it is destroyed. The resume and pause hooks stop and start the
 * application's transition timer.
 */
package com.Lornetor.view.legacy.recovery;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.CActivityManager;
import com.Lornetor.request_client.Client;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import unnamed.RecoveryImageLoadListener;

public class RecoveryActivity extends ActionBarActivity {

    /**
     * Assigned once in onCreate from the locale check, just before it is passed to displayImage.
     */
    private String IMAGE_URL = null;

    private Toolbar mToolbar;
    private ImageView mImageView;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        // Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar is installed as the support action bar and then hidden at once, so only the
        // error image is visible.
        getSupportActionBar().hide();

        // mImageView
        ViewUtils.initImageLoaderNoCache(this, imageLoader);

        Locale systemLocale = getResources().getConfiguration().locale; // as Locale
        String strLanguage = systemLocale.getLanguage();                // as string

        // Locale.getLanguage gives only the language code, so a Korean locale of any region (for
        // example ko_KR) picks the Korean image. Every other language falls through to the English
        // one.
        if ("ko".equals(strLanguage)) {
            IMAGE_URL = "http://ssproxy.ucloudbiz.olleh.com/v1/AUTH_YOUR_ACCOUNT_ID/Server/connection_error_ko.png";
        } else {
            IMAGE_URL = "http://ssproxy.ucloudbiz.olleh.com/v1/AUTH_YOUR_ACCOUNT_ID/Server/connection_error_en.png";
        }

        mImageView = (ImageView) findViewById(R.id.server_error);
        imageLoader.displayImage(IMAGE_URL, mImageView, new RecoveryImageLoadListener(this));

        notifySystem();

        // The activity is added here and removed in onDestroy, so the manager tracks each instance
        // for as long as it lives.
        CActivityManager.getManager().addActivity(this);
    }

    private void notifySystem() {
        Client.with().alertSystem();
    }

    @Override
    protected void onResume() {
        // Stopping the timer on resume and starting it on pause means it runs only while no
        // activity is in the foreground.
        super.onResume();
        ((Apps) this.getApplication()).stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((Apps) this.getApplication()).startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getManager().removeActivity(this);
    }
}
