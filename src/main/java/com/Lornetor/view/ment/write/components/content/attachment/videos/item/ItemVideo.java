/*
 * Row view for one attached video that switches between a ready state and a progress state,
 * depending on whether the video has a url. The ready state shows a thumbnail decoded from the
 * video, the video icon and an optional delete button. The other state shows only the progress
 * container. Clicks on the image and delete views go to an ItemVideoListener with the last bound
 * video, and the ItemVideo_ subclass fills in the child views after inflation.
 */
package com.Lornetor.view.ment.write.components.content.attachment.videos.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.model.Video;
import com.Lornetor.utils.validator.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_attach_video)
public class ItemVideo extends RelativeLayout{

    @ViewById(R.id.gallery)
    ImageView galleryImage;

    @ViewById(R.id.video_icon)
    ImageView videoIcon;

    @ViewById(R.id.delete)
    ImageView deleteButton;

    @ViewById(R.id.progress_container)
    View progressContainer;

    private ImageLoader mImageLoader;
    private Video mVideo;

    private ItemVideoListener mListener;

    public ItemVideo(Context context) {
        super(context);
    }

    public ItemVideo(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemVideo(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public void setListener(ItemVideoListener listener) {
        this.mListener = listener;
    }

    public void bind(Video video, boolean editableVideo) {
        this.mVideo = video;

        // A non-empty url gives the ready state. An empty one switches the row to its progress
        // state, with every content view hidden.
        if ( Validation.isNotEmpty(this.mVideo.getUrl()) ) {

            this.deleteButton.setVisibility( editableVideo ? View.VISIBLE : View.GONE );
            this.galleryImage.setVisibility( View.VISIBLE );
            this.videoIcon.setVisibility(View.VISIBLE);
            this.progressContainer.setVisibility(View.GONE);


            // The thumbnail is decoded from the url as a file path at MediaStore's MICRO_KIND size
            // during bind, without the loader. If decoding fails, the call returns null and the
            // image is cleared.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.mVideo.getUrl(), MediaStore.Video.Thumbnails.MICRO_KIND);
            this.galleryImage.setImageBitmap(bitmap);

        } else {
            this.progressContainer.setVisibility(View.VISIBLE);
            this.galleryImage.setVisibility(View.GONE);
            this.videoIcon.setVisibility(View.GONE);
            // Delete stays hidden in this state whatever editableVideo says.
            this.deleteButton.setVisibility( View.GONE );
        }
    }

    /**
     * Uses the video from the last bind, so a recycled row reports the video it currently shows.
     */
    @Click(R.id.delete)
    public void clickedDelete() {
        mListener.onDelete(this.mVideo);
    }

    @Click(R.id.gallery)
    public void clickedGallery() {
        mListener.onSelect(this.mVideo);
    }

}
