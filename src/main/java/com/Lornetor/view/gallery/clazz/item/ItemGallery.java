/*
 * Draws one square grid cell for a PhotoMent and reports taps on it. Once the child views exist,
 * loadViews hides the check mark and computes the column width. bind then applies that width to
 * the image, sets the video or GIF badges and loads the medium image through the ImageLoader. Both
 * the loader and the listener are used without null checks, so they must be set before bind and
 * before any tap.
 */
package com.Lornetor.view.gallery.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model.Video;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_gallery)
public class ItemGallery extends RelativeLayout {

    @ViewById(R.id.play)
    ImageView playIcon;

    @ViewById(R.id.gif_tag)
    ImageView gifTagIcon;

    @ViewById(R.id.gallery)
    ImageView galleryImage;

    @ViewById(R.id.play_time)
    TextView playTimeText;

    @ViewById(R.id.check)
    ImageView checkIcon;

    private PhotoMent mPhotoMent;
    /**
     * Cell edge in pixels from resetHeight, used for both image dimensions so the cell stays
     * square.
     */
    private int width;
    private int mPosition;

    private ImageLoader mImageLoader;

    private ItemGalleryListener mListener;

    public ItemGallery(Context context) {
        super(context);
    }

    public ItemGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(ImageLoader loader) {
        this.mImageLoader = loader;
    }

    public void setListener(ItemGalleryListener listener) {
        this.mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        checkIcon.setVisibility(GONE);

        resetHeight();
    }

    public void bind(PhotoMent ment, int position) {
        mPhotoMent = ment;
        mPosition = position;

        // Every branch below sets all three badge views, so whatever a previous bind showed is
        // overwritten.
        galleryImage.getLayoutParams().height = width;
        galleryImage.getLayoutParams().width = width;

        // A video wins over a GIF: the GIF tag is hidden, and the first video's play time is
        // shown, so getVideos must hold at least one entry.
        if (mPhotoMent.isContainVideo()) {
            playIcon.setVisibility(VISIBLE);
            playTimeText.setVisibility(VISIBLE);
            gifTagIcon.setVisibility(GONE);

            Video video = mPhotoMent.getVideos().get(0);
            playTimeText.setText(video.getPlayTime());
        } else {
            gifTagIcon.setVisibility(mPhotoMent.isGif() ? VISIBLE : GONE);
            playIcon.setVisibility(GONE);
            playTimeText.setVisibility(GONE);
        }

        mImageLoader.displayImage(mPhotoMent.getMediumUrl(), galleryImage);
    }

    @Click(R.id.gallery_container)
    public void clickedGallery() {
        mListener.onClickedGallery(mPhotoMent, mPosition);
    }

    public void resetHeight() {
        // Integer division: a device 1080 pixels wide with 3 columns gives 360, and with 4 columns
        // gives 270. A column count of zero would throw ArithmeticException. The result is only
        // stored, so an existing cell takes it at its next bind.
        int columns = getResources().getInteger(R.integer.photo_grid_item_columns);
        width = ViewUtils.getDeviceWidth(getContext()) / columns;
    }
}
