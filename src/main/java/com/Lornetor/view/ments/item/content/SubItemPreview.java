/*
 * Draws the media part of a ment preview under the text that SubItemWithText fills, showing at
 * most one kind of attachment per ment. bind lets the parent set the text, applies detail-mode
 * margins and clears old file rows. It then shows a video thumbnail, an image grid built from
 * eleven slots, a list of file rows, or nothing. Grid layout and image loading go to MentUtils
 * with an ImageNumberType taken from the photo count, and a tap on the thumbnail reaches the
 * listener with the ment read from the view's tag.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Video;
import com.Lornetor.utils.MentUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ClickSpan;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_preview)
public class SubItemPreview extends SubItemWithText {

    /**
     * Grid rows. hideImageContainers hides them, and together with the eleven cell containers they
     * are passed to MentUtils.displayViews for the current ImageNumberType.
     */
    @ViewById(R.id.container_top)
    View containerTop;

    @ViewById(R.id.container_middle)
    View containerMiddle;

    @ViewById(R.id.container_bottom)
    View containerBottom;

    @ViewById(R.id.container_1)
    View container1;
    @ViewById(R.id.container_2)
    View container2;
    @ViewById(R.id.container_3)
    View container3;
    @ViewById(R.id.container_4)
    View container4;
    @ViewById(R.id.container_5)
    View container5;
    @ViewById(R.id.container_6)
    View container6;
    @ViewById(R.id.container_7)
    View container7;
    @ViewById(R.id.container_8)
    View container8;
    @ViewById(R.id.container_9)
    View container9;
    @ViewById(R.id.container_10)
    View container10;
    @ViewById(R.id.container_11)
    View container11;

    /**
     * Image and GIF-marker view for each slot; displayImages receives all eleven images and then
     * all eleven tags, in slot order.
     */
    @ViewById(R.id.attached_image_1)
    ImageView attachedImage1;
    @ViewById(R.id.gif_tag_1)
    ImageView gifTag1;

    @ViewById(R.id.attached_image_2)
    ImageView attachedImage2;
    @ViewById(R.id.gif_tag_2)
    ImageView gifTag2;

    @ViewById(R.id.attached_image_3)
    ImageView attachedImage3;
    @ViewById(R.id.gif_tag_3)
    ImageView gifTag3;

    @ViewById(R.id.attached_image_4)
    ImageView attachedImage4;
    @ViewById(R.id.gif_tag_4)
    ImageView gifTag4;

    @ViewById(R.id.attached_image_5)
    ImageView attachedImage5;
    @ViewById(R.id.gif_tag_5)
    ImageView gifTag5;

    @ViewById(R.id.attached_image_6)
    ImageView attachedImage6;
    @ViewById(R.id.gif_tag_6)
    ImageView gifTag6;

    @ViewById(R.id.attached_image_7)
    ImageView attachedImage7;
    @ViewById(R.id.gif_tag_7)
    ImageView gifTag7;

    @ViewById(R.id.attached_image_8)
    ImageView attachedImage8;
    @ViewById(R.id.gif_tag_8)
    ImageView gifTag8;

    @ViewById(R.id.attached_image_9)
    ImageView attachedImage9;
    @ViewById(R.id.gif_tag_9)
    ImageView gifTag9;

    @ViewById(R.id.attached_image_10)
    ImageView attachedImage10;
    @ViewById(R.id.gif_tag_10)
    ImageView gifTag10;

    @ViewById(R.id.attached_image_11)
    ImageView attachedImage11;
    @ViewById(R.id.gif_tag_11)
    ImageView gifTag11;

    @ViewById(R.id.video_container)
    RelativeLayout videoContainer;

    @ViewById(R.id.attached_video)
    ImageView attachedVideo;

    /**
     * Holds one AttachedFile row per file. It is emptied at the start of every bind, so rebinding
     * a reused view does not stack rows.
     */
    @ViewById(R.id.attached_files)
    LinearLayout attachedFiles;

    @ViewById(R.id.image_bottom_margin)
    View imageBottomMargin;

    public SubItemPreview(Context context) {
        super(context);
    }

    public SubItemPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Media cases are exclusive and are checked in the order video, photos, files, none. A ment
     * with one video and three photos shows only the video thumbnail, and the file list appears
     * only when there are no videos and no photos. Each branch sets the visibility of the video
     * container, file list and image rows itself, because a reused view may still show the
     * previous ment's media.
     */
    @Override
    public void bind(int type, Ment ment) {
        super.bind(type, ment);

        setMargins();
        attachedFiles.removeAllViews();

        if (ment.getVideos() != null && !ment.getVideos().isEmpty()) {
            attachedFiles.setVisibility(GONE);
            videoContainer.setVisibility(VISIBLE);
            MentUtils.displayViews(MentUtils.ImageNumberType.NONE);
            hideImageContainers();
            showVideo(ment);
        } else if (ment.getPhotos() != null && !ment.getPhotos().isEmpty()) {
            imageBottomMargin.setVisibility(VISIBLE);
            attachedFiles.setVisibility(GONE);
            videoContainer.setVisibility(GONE);

            // The same ImageNumberType, derived from the photo count, drives both the visible
            // containers and the image placement, so both calls must receive it.
            MentUtils.ImageNumberType imageNumberType = MentUtils.ImageNumberType.getType(ment.getPhotSize());
            MentUtils.displayViews(imageNumberType, containerTop, containerMiddle, containerBottom,
                    container1, container2, container3, container4,
                    container5, container6, container7, container8, container9, container10, container11);

            MentUtils.displayImages(getContext(), mImageLoader, imageNumberType, ment, false,
                    attachedImage1, attachedImage2, attachedImage3, attachedImage4, attachedImage5, attachedImage6,
                    attachedImage7, attachedImage8, attachedImage9, attachedImage10, attachedImage11,
                    gifTag1, gifTag2, gifTag3, gifTag4, gifTag5, gifTag6,
                    gifTag7, gifTag8, gifTag9, gifTag10, gifTag11);
        } else if (ment.haveFiles()) {
            videoContainer.setVisibility(GONE);
            attachedFiles.setVisibility(VISIBLE);
            MentUtils.displayViews(MentUtils.ImageNumberType.NONE);
            hideImageContainers();
            showFiles(ment);
        } else {
            videoContainer.setVisibility(GONE);
            attachedFiles.setVisibility(GONE);
            hideImageContainers();
            MentUtils.displayViews(MentUtils.ImageNumberType.NONE);
        }
    }

    /**
     * Hides the three grid rows and the bottom spacer, leaving the eleven cell containers
     * untouched.
     */
    private void hideImageContainers() {
        containerTop.setVisibility(GONE);
        containerMiddle.setVisibility(GONE);
        containerBottom.setVisibility(GONE);
        imageBottomMargin.setVisibility(GONE);
    }

    /**
     * Acts only in detail mode. It replaces the grid rows' layout params with full-width,
     * wrap-content params. The top row gets a zero left margin, while the middle and bottom rows
     * share one params object with a zero left margin and a 2 dp top margin converted to pixels by
     * ViewUtils.DP2PX.
     */
    private void setMargins() {
        if (isDetail) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = 0;
            params.leftMargin = margin;
            params.leftMargin = margin;
            containerTop.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.topMargin = ViewUtils.DP2PX(2);
            containerMiddle.setLayoutParams(params);
            containerBottom.setLayoutParams(params);
        }
    }

    /**
     * Adds one AttachedFile row per file, in list order. Each row is built through
     * AttachedFile_.build so its views exist before bind is called on it.
     */
    private void showFiles(Ment ment) {
        attachedFiles.setVisibility(VISIBLE);
        for (File file : ment.getFiles()) {
            AttachedFile attachedFile = AttachedFile_.build(getContext());
            attachedFile.setListener(null);
            attachedFile.bind(file);
            attachedFiles.addView(attachedFile);
        }
    }

    /**
     * Only the first video is shown, and its thumbnail is made from the video URL. When
     * ThumbnailUtils returns null, the height falls back to getPreviewHeight and a null bitmap
     * leaves the image empty. Otherwise the height is computed from the thumbnail's width and
     * height and the detail flag.
     */
    private void showVideo(Ment ment) {
        final Video video = ment.getVideos().get(0);
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(video.getUrl(), 2);

        ViewGroup.LayoutParams params;
        if (videoThumbnail != null)
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    video.getHeight(getContext(), videoThumbnail.getWidth(), videoThumbnail.getHeight(),
                            20, isDetail));
        else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    video.getPreviewHeight(getContext()));
        }

        attachedVideo.setLayoutParams(params);
        // The ment is kept in the tag so clickVideo can hand it to the listener without another
        // field.
        attachedVideo.setTag(ment);
        attachedVideo.setImageBitmap(videoThumbnail);
    }

    /**
     * Does nothing when no listener is set.
     */
    @Click(R.id.attached_video)
    public void clickVideo(View view) {
        if (mListener != null) {
            mListener.onClickedVideo((Ment) view.getTag());
        }
    }

    @Override
    protected ClickSpan.OnClickListener getClickMentionListener() {
        return null;
    }

    @Override
    protected ClickSpan.OnClickListener getClickUrlListener() {
        return null;
    }

    @Override
    @Click(value = {
            R.id.content
    })
    public void clickedContent() {
    }
}
