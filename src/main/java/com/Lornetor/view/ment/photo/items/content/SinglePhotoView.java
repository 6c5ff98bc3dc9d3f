/*
 * Displays one photo or video thumbnail with zoom, and can swap it for an animated GIF. bind loads
 * a web URL asynchronously through ImageLoader or a local URI synchronously, hides the progress
 * container when loading ends, and shows the play button only if setVideoType(true) came first.
 * Taps on the photo and on the background both reach onTabbedSlider, and the play button reaches
 * onTabbedVideo, each only when a listener is set. startGif and stopGif switch between gifView and
 * photoView, and recycleGif stops and recycles the previous GIF drawable before each switch.
 */
package com.Lornetor.view.ment.photo.items.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.cache.GifCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@EViewGroup(R.layout.view_single_photo)
public class SinglePhotoView extends RelativeLayout implements PhotoViewAttacher.OnViewTapListener {
    @ViewById(R.id.photo_background)
    protected RelativeLayout background;

    @ViewById(R.id.photo_view)
    protected PhotoView photoView;

    @ViewById(R.id.play)
    protected ImageView play;

    @ViewById(R.id.progress_container)
    protected LinearLayout progressContainer;

    @ViewById(R.id.gif_view)
    protected GifImageView gifView;

    /**
     * Read only by bind, so setVideoType must be called before bind to affect the play button.
     */
    private boolean isVideo;

    /**
     * Shared ImageLoader singleton, passed to ViewUtils.initImageLoader in loadViews before any
     * bind uses it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private PhotoViewListener mListener;

    /**
     * While the drawable is set on gifView, the ImageView keeps it reachable; otherwise get() may
     * return null, which every use checks.
     */
    private WeakReference<GifDrawable> mGifDrawable;

    public SinglePhotoView(Context context) {
        super(context);
    }

    public SinglePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SinglePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(PhotoViewListener mListener) {
        this.mListener = mListener;
    }

    public void setVideoType(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @AfterViews
    public void loadViews() {
        // Runs once the layout views are bound; registering this view as tap listener routes taps
        // on the image to onViewTap.
        ViewUtils.initImageLoader(getContext(), imageLoader);
        photoView.setOnViewTapListener(this);
    }

    public void bind(String url) {
        // A url containing "http" anywhere is loaded asynchronously; any other string is parsed as
        // a local URI and decoded on the calling thread, so url must not be null.
        if (url.contains("http")) {
            CLog.e("photo url : " +url);

            // Both callbacks hide the progress container after a finished or failed load; a
            // cancelled load leaves it as it was.
            imageLoader.displayImage(ImageUtils.getRealUrl(url), photoView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setVisibleLoadingView(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setVisibleLoadingView(View.GONE);
                }
            });
        } else {
            // The bitmap is ready when this returns, so the progress container is hidden in the
            // same call.
            Bitmap bitmap = ImageUtils.getBitmapFromExternalUri(1, Uri.parse(ImageUtils.getRealUrl(url)), getContext());

            photoView.setImageBitmap(bitmap);

            setVisibleLoadingView(View.GONE);
        }

        play.setVisibility(isVideo ? VISIBLE : GONE);

        // Taps on the background outside the image are forwarded as a view tap at (0, 0), so the
        // listener sees the same onTabbedSlider call as for a tap on the photo.
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewTap(SinglePhotoView.this, 0f, 0f);
            }
        });
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps that arrive before setListener are dropped, and so are play taps in onTapVideo.
        if (mListener != null) {
            mListener.onTabbedSlider(view);
        }
    }

    @Click(R.id.play)
    public void onTapVideo() {
        if (mListener != null) {
            mListener.onTabbedVideo();
        }
    }

    public void startGif(String path) {
        try {
            // The GIF view is shown first; both error paths switch back to the photo.
            gifView.setVisibility(VISIBLE);
            photoView.setVisibility(GONE);

            // Stops and recycles any previous GIF so that only one animation is held at a time.
            recycleGif();

            // GifDrawable reads the file at path and throws IOException if it cannot be opened or
            // decoded.
            mGifDrawable = new WeakReference<>(new GifDrawable(path));

            // Until it is set on gifView, the new drawable is reachable only through the weak
            // reference, so this check covers it having been collected.
            if(mGifDrawable.get() != null) {
                // A loop count of 0 makes the animation repeat without end.
                mGifDrawable.get().setLoopCount(0);
                gifView.setImageDrawable(mGifDrawable.get());

                mGifDrawable.get().start();
            }
        } catch (IOException e) {
            AppUtils.printStackTrace(e);

            gifView.setVisibility(GONE);
            photoView.setVisibility(VISIBLE);
        } catch (OutOfMemoryError error) {
            AppUtils.printStackTrace(error);

            gifView.setVisibility(GONE);
            photoView.setVisibility(VISIBLE);

            GifCache.sharedManager().clearGIFCache(getContext());
        }

        // Reached after success and after either error; zoom stays on only when the photo is shown.
        photoView.setZoomable(photoView.getVisibility() == VISIBLE);
    }

    /**
     * Leaves the view in its photo state with zoom turned back on; it also works when no GIF was
     * started, since recycleGif checks for null.
     */
    public void stopGif() {
        recycleGif();

        gifView.setVisibility(GONE);
        photoView.setVisibility(VISIBLE);
        photoView.setZoomable(true);
    }

    /**
     * Does nothing when no GIF was set or its drawable was already collected; a recycled drawable
     * can no longer be drawn, so it is also removed from gifView.
     */
    private void recycleGif() {
        if (mGifDrawable != null && mGifDrawable.get() != null) {
            if (mGifDrawable.get().isRunning()) {
                mGifDrawable.get().stop();
            }

            mGifDrawable.get().recycle();

            gifView.setImageDrawable(null);
        }
    }

    public void recycleImage() {
        // Recycles the bitmap behind the displayed image when it is a BitmapDrawable; call it only
        // once the image will not be drawn again, because drawing a recycled bitmap throws.
        if ( photoView != null ) {
            Drawable drawable = photoView.getDrawable();
            if(drawable instanceof BitmapDrawable) {
                ((BitmapDrawable)drawable).getBitmap().recycle();
            }
        }
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setVisibleLoadingView(int visibility) {
        progressContainer.setVisibility(visibility);
    }
}
