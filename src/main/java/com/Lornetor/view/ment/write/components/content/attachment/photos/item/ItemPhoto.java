/*
 * Row view for one attached photo. bind chooses how the thumbnail is loaded from the photo's url
 * and shows or hides the delete button, and the two image views forward clicks to an
 * ItemPhotoListener along with the bound photo. The loader and listener need to be set before bind
 * and before any click, since bind and the click handlers use them directly. The child views are
 * filled in by the ItemPhoto_ subclass after inflation.
 */
package com.Lornetor.view.ment.write.components.content.attachment.photos.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.model.Photo;
import com.Lornetor.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_attach_photo)
public class ItemPhoto extends RelativeLayout{
    @ViewById(R.id.gallery)
    ImageView galleryImage;

    @ViewById(R.id.delete)
    ImageView deleteButton;

    private ImageLoader mImageLoader;
    private Photo mPhoto;

    private ItemPhotoListener mListener;

    public ItemPhoto(Context context) {
        super(context);
    }

    public ItemPhoto(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemPhoto(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public void setListener(ItemPhotoListener listener) {
        this.mListener = listener;
    }

    public void bind(Photo photo, boolean editablePhoto) {
        this.mPhoto = photo;

        // Google profile photos are decoded straight into a bitmap from their uri. Cancelling the
        // loader's pending task for this view first keeps an earlier asynchronous load, started
        // when the row showed another photo, from later replacing that bitmap.
        if (mPhoto.isGoogleProfile()) {

            if (this.mImageLoader != null) {
                this.mImageLoader.cancelDisplayTask(this.galleryImage);
            }
            Bitmap bitmap = ImageUtils.getBitmapFromExternalUri(4, Uri.parse(mPhoto.getUrl()), getContext());
            this.galleryImage.setImageBitmap(bitmap);

        } else if (this.mPhoto.getUrl().startsWith("http")) {
            // A url beginning with http is shown through its small variant, and any other url is
            // shown at full size; both paths go through getRealUrl and the asynchronous loader.
            this.mImageLoader.displayImage(ImageUtils.getRealUrl(mPhoto.getSmallUrl()), galleryImage);
        } else {
            this.mImageLoader.displayImage(ImageUtils.getRealUrl(this.mPhoto.getUrl()), this.galleryImage);
        }

        // Read-only rows hide the delete button with GONE, so it takes no layout space.
        this.deleteButton.setVisibility( editablePhoto ? View.VISIBLE : View.GONE);
    }

    /**
     * Both click handlers report the photo from the last bind, so a recycled row reports the photo
     * it currently shows.
     */
    @Click(R.id.delete)
    public void clickedDelete() {
        mListener.onDelete(this.mPhoto);
    }

    @Click(R.id.gallery)
    public void clickedGallery() {
        mListener.onSelect(this.mPhoto);
    }

}
