/*
 * Universal Image Loader callback for one photo page that overrides only the failure and
 * completion callbacks. The start and cancel callbacks keep SimpleImageLoadingListener's empty
 * defaults, so a cancelled load leaves the loading view as it was.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.Lornetor.view.search.media.single.content.SinglePhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the page's progress once its photo has loaded or failed to.
 */
public class ImageLoadCallback extends SimpleImageLoadingListener {

    private final SinglePhotoView view;

    public ImageLoadCallback(SinglePhotoView view) {
        this.view = view;
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        // GONE rather than INVISIBLE, so the loading view also gives up its layout space.
        view.setVisibleLoadingView(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        view.setVisibleLoadingView(View.GONE);
    }
}
