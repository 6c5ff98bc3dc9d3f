/*
 * Shows one media item as an image inside a tappable view, loading remote content through the
 * shared Universal Image Loader and decoding local content to a bitmap at once. setViewType must
 * come before bind, because bind reads isVideo to show or hide the play icon. Image taps and
 * play-button clicks go to the optional SinglePhotoViewListener, and with none set they do
 * nothing. GIF playback is driven separately through startGif and recycleGif.
 */
package com.Lornetor.view.search.media.single.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.GifMovieView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import unnamed.BackgroundClickListener;
import unnamed.ImageLoadCallback;

@EViewGroup(R.layout.item_single_media_photo)
public class SinglePhotoView extends RelativeLayout implements OnViewTapListener {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SinglePhotoViewListener mListener;
    private boolean isVideo;

    @ViewById(R.id.photoView) protected GifMovieView photoView;
    @ViewById(R.id.play) protected ImageView play;
    @ViewById(R.id.progressContainer) protected LinearLayout progressContainer;
    @ViewById(R.id.background) protected RelativeLayout background;

    public SinglePhotoView(Context context) {
        super(context);
    }

    public SinglePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SinglePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(SinglePhotoViewListener listener) {
        this.mListener = listener;
    }

    public void setViewType(boolean video) {
        isVideo = video;
    }
    
    /**
     * Runs once the child views have been found, so photoView is non-null here and the tap
     * listener can be attached.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), imageLoader);
        photoView.setOnViewTapListener(this);
    }
    
    /**
     * content must be non-null; any string containing http anywhere, https included, takes the
     * asynchronous loader branch, and everything else is read as a local URI.
     */
    public void bind(String content) {
    	if (content.contains("http")) {
            // The loading container is not hidden in this branch; that is left to whoever calls
            // setVisibleLoadingView later.
            imageLoader.displayImage(ImageUtils.getRealUrl(content) , photoView, new ImageLoadCallback(this));
        } else {
            Uri imageUri = Uri.parse(ImageUtils.getRealUrl(content));
        	// Decoding happens on the calling thread, so the bitmap is ready when this returns and
        	// the loading view can be hidden right after.
        	Bitmap bitmap = ImageUtils.getBitmapFromExternalUri(1, imageUri, getContext());
            photoView.setImageBitmap(bitmap);

            setVisibleLoadingView(View.GONE);
        }
        play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        background.setOnClickListener(new BackgroundClickListener(this));
    }
    
    /**
     * Tap coordinates are dropped; only the tapped view is passed on.
     */
    @Override
	public void onViewTap(View view, float x, float y) {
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

    public void startGif(String url) {
        photoView.setMovieResource(url);
        photoView.setZoomable(false);
    }

    public void recycleGif() {
        photoView.setPaused(true);
    }

    public void setVisibleLoadingView(int visibliity) {
        progressContainer.setVisibility(visibliity);
    }
}
