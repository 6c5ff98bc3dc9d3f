/*
 * Draws a half-transparent square grid cell that previews a PhotoMent's first video, or its first
 * photo when there is no video. loadViews computes the column width once the child views exist.
 * bind applies that width to both image dimensions before filling the image.
 */
package com.Lornetor.view.gallery.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_gallery_preview)
public class ItemGalleryPreview extends RelativeLayout {

    @ViewById(R.id.gallery)
    ImageView galleryImage;

    private int width;

    private ImageLoader mImageLoader;

    public ItemGalleryPreview(Context context) {
        super(context);
    }

    public ItemGalleryPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemGalleryPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(ImageLoader loader) {
        this.mImageLoader = loader;
    }

    @AfterViews
    public void loadViews() {
        resetHeight();
    }

    public void bind(PhotoMent ment) {
        galleryImage.getLayoutParams().height = width;
        galleryImage.getLayoutParams().width = width;

        // A video thumbnail is decoded from the first video's URL at MINI_KIND size without the
        // image loader, so getVideos must be non-empty here. Otherwise getPhotos must be
        // non-empty, and the photo URL first goes through ImageUtils.getRealUrl.
        if (ment.isContainVideo()) {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(ment.getVideos().get(0).getUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
            galleryImage.setImageBitmap(thumbnail);
        } else {
            mImageLoader.displayImage(ImageUtils.getRealUrl(ment.getPhotos().get(0).getUrl()), galleryImage);
        }

        // The 0.5 alpha is applied in both branches.
        ViewUtils.setAlphaForView(galleryImage, 0.5f);
    }

    public void resetHeight() {
        // Same integer division as the other cells, for example 720 / 3 = 240 pixels.
        int columns = getResources().getInteger(R.integer.photo_grid_item_columns);
        width = ViewUtils.getDeviceWidth(getContext()) / columns;
    }
}
