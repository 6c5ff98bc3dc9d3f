/*
 * Shows a post's message plus eleven image slots, on top of the text item's binding. bind runs the
 * text binding first, then adjusts row margins in detail mode. It then derives an image-count type
 * from the post's photo size and hands the rows, cells and image/GIF-tag pairs to MentUtils, which
 * decides what is shown and loaded. A tap on any image reaches clickImage, which reads the post
 * back from the tapped view's tag and maps the view to a photo index for the listener.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.MentUtils;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_with_images)
public class SubItemWithImages extends SubItemWithText {


    @ViewById(R.id.container_top)
    View containerTop;

    @ViewById(R.id.container_middle)
    View containerMiddle;

    @ViewById(R.id.container_bottom)
    View containerBottom;

    /**
     * Cell containers 1 to 11 are passed to MentUtils.displayViews in numeric order after the
     * three row containers, so keep that order when editing the call.
     */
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
     * Each attached_image_N pairs with gif_tag_N. displayImages receives all eleven images
     * followed by all eleven tags, so positions in the two runs must line up.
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

    public SubItemWithImages(Context context) {
        super(context);
    }

    public SubItemWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int mPosition, Ment item) {
        super.bind(mPosition, item);

        setMargins();

        // One photo-size-derived type drives both container visibility and image loading, so both
        // calls agree on the layout.
        MentUtils.ImageNumberType imageNumberType = MentUtils.ImageNumberType.getType(item.getPhotSize());

        MentUtils.displayViews(imageNumberType, containerTop, containerMiddle, containerBottom, container1, container2, container3, container4, container5, container6, container7, container8, container9, container10, container11);
        // clickImage casts each image view's tag to Ment, so the tag must hold the bound item by
        // the time the user taps.
        MentUtils.displayImages(getContext(), mImageLoader, imageNumberType, item, false, attachedImage1, attachedImage2, attachedImage3, attachedImage4, attachedImage5, attachedImage6, attachedImage7, attachedImage8, attachedImage9, attachedImage10, attachedImage11, gifTag1, gifTag2, gifTag3, gifTag4, gifTag5, gifTag6, gifTag7, gifTag8, gifTag9, gifTag10, gifTag11);
    }

    /**
     * Acts only in detail mode. The top row gets full width, wrap-content height and zero left
     * margin. The middle and bottom rows get the same size plus a 2 dp top margin, converted to
     * pixels by ViewUtils.DP2PX.
     */
    private void setMargins() {
        if(isDetail) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;

            layoutParams.leftMargin = 0;

            containerTop.setLayoutParams(layoutParams);
            // A fresh params object is required because the first is now attached to containerTop,
            // and editing it would move the top row too.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = ViewUtils.DP2PX(2);

            containerMiddle.setLayoutParams(layoutParams);
            containerBottom.setLayoutParams(layoutParams);
        }


    }

    @Click({R.id.attached_image_1, R.id.attached_image_2, R.id.attached_image_3, R.id.attached_image_4, R.id.attached_image_5, R.id.attached_image_6, R.id.attached_image_7, R.id.attached_image_8, R.id.attached_image_9, R.id.attached_image_10, R.id.attached_image_11})
    public void clickImage(View view) {

        // The post is read from the view's tag rather than a field, so the tap reports the item
        // last bound to that view.
        Ment item = (Ment) view.getTag();

        MentUtils.ImageNumberType imageNumberType = MentUtils.ImageNumberType.getType(item.getPhotSize());
        // The index is resolved from the view together with the same image-count type bind used to
        // lay the images out.
        int mClickedPhotoPosition = MentUtils.getImagePosition(imageNumberType, view);

        if (mListener != null) {
            mListener.onClickedImage(item, mClickedPhotoPosition, false);
        }
    }
}
