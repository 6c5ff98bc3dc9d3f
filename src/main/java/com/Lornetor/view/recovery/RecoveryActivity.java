/*
 * Shows a full-screen recovery image fetched from a URL chosen by the device language, and sends
 * one system alert each time its views are loaded. The image loader is set up before the display
 * request. The alert request starts after the display request, and its outcome is dropped.
 */
package com.Lornetor.view.recovery;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.consts.Environment;
import com.Lornetor.request_client.service.GeneralService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DefaultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.activity_recovery)
public class RecoveryActivity extends DefaultActivity {

    @Bean
    GeneralService generalService;

    @ViewById(R.id.recovery)
    ImageView recoveryImage;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public String tag() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void loadViews() {
        super.loadViews();
        // Set after super.loadViews(), so the base class call runs with the previous value of
        // preventChecking.
        preventChecking = true;
        
        // The support action bar can be null, so it is hidden only when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The shared ImageLoader singleton is configured here, before displayImage is called
        // below.
        ViewUtils.initImageLoaderNoCache(this, imageLoader);

        // Only the language part of the locale is compared. A language of "ko" loads the
        // RECOVERY_IMAGE base plus "ko.png", while "en", "ja" or any other language falls back to
        // "en.png".
        String languageCode = getResources().getConfiguration().locale.getLanguage();
        String url = "ko".equals(languageCode) ?
                Environment.OuterUrl.RECOVERY_IMAGE.get() + "ko.png" : Environment.OuterUrl.RECOVERY_IMAGE.get() + "en.png";

        imageLoader.displayImage(url, recoveryImage, new SimpleImageLoadingListener() {
            // Sets the loaded bitmap on the target view explicitly, then lets the base listener
            // run.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView)view).setImageBitmap(loadedImage);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });

        notifySystem();
    }

    /**
     * Sends a system alert; the result and any error are ignored.
     */
    private void notifySystem() {
        RequestUtils.apply(generalService.alertSystem())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onAlertSent(aVoid);
                    }

                    public void onAlertSent(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onAlertFailed(throwable);
                    }

                    public void onAlertFailed(Throwable throwable) {
                    }
                });
    }

}
