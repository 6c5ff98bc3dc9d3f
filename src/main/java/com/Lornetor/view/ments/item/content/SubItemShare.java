/*
 * Renders a shared post inside a feed item: the share writer's avatar and clickable name, the time
 * since sharing, the share message, and a grid of up to eleven shared photos. bind fills all of
 * these from a Ment and keeps it in mMent so the tap handlers can reach its Share later. Every
 * tap, whether on the avatar, the name span, a photo or the content, is forwarded to the inherited
 * mListener and does nothing while that listener is null. MentUtils decides the photo layout from
 * the photo count and receives the row containers, cells, image views and gifTag views in numbered
 * order.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Share;
import com.Lornetor.model.Target;
import com.Lornetor.utils.MentUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.custom.ClickSpan;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Inflated from sub_item_ment_share; isDetail, mImageLoader, mListener and getSpannableString come
 * from the inherited SubItemWithText.
 */
@EViewGroup(R.layout.sub_item_ment_share)
public class SubItemShare extends SubItemWithText {

    /**
     * Shows the share's age as text from ViewUtils.getDiffDateText, not the raw creation time.
     */
    @ViewById(R.id.timestamp)
    protected TextView timestamp;

    @ViewById(R.id.shared_container)
    protected View sharedContainer;
    @ViewById(R.id.shared_content)
    protected TextView sharedContent;
    @ViewById(R.id.shared_profile_image)
    protected RoundedImageView sharedProfileImage;
    @ViewById(R.id.shared_profile)
    protected TextView sharedProfile;

    @ViewById(R.id.shared_owner_container)
    protected View sharedOwnerContainer;
    @ViewById(R.id.shared_owner_name)
    protected TextView sharedOwnerName;
    @ViewById(R.id.shared_owner_line)
    protected View sharedOwnerLine;

    /**
     * Three row containers plus eleven cells, all handed to MentUtils.displayViews so it can
     * choose which to show for the photo count; only the three rows are hidden directly when there
     * are no photos.
     */
    @ViewById(R.id.container_top)
    protected View containerTop;
    @ViewById(R.id.container_middle)
    protected View containerMiddle;
    @ViewById(R.id.container_bottom)
    protected View containerBottom;
    @ViewById(R.id.container_1)
    protected View container1;
    @ViewById(R.id.container_2)
    protected View container2;
    @ViewById(R.id.container_3)
    protected View container3;
    @ViewById(R.id.container_4)
    protected View container4;
    @ViewById(R.id.container_5)
    protected View container5;
    @ViewById(R.id.container_6)
    protected View container6;
    @ViewById(R.id.container_7)
    protected View container7;
    @ViewById(R.id.container_8)
    protected View container8;
    @ViewById(R.id.container_9)
    protected View container9;
    @ViewById(R.id.container_10)
    protected View container10;
    @ViewById(R.id.container_11)
    protected View container11;

    /**
     * Image slots 1 to 11, passed in this order to MentUtils.displayImages, followed by the gifTag
     * views numbered to match.
     */
    @ViewById(R.id.attached_image_1)
    protected ImageView image1;
    @ViewById(R.id.attached_image_2)
    protected ImageView image2;
    @ViewById(R.id.attached_image_3)
    protected ImageView image3;
    @ViewById(R.id.attached_image_4)
    protected ImageView image4;
    @ViewById(R.id.attached_image_5)
    protected ImageView image5;
    @ViewById(R.id.attached_image_6)
    protected ImageView image6;
    @ViewById(R.id.attached_image_7)
    protected ImageView image7;
    @ViewById(R.id.attached_image_8)
    protected ImageView image8;
    @ViewById(R.id.attached_image_9)
    protected ImageView image9;
    @ViewById(R.id.attached_image_10)
    protected ImageView image10;
    @ViewById(R.id.attached_image_11)
    protected ImageView image11;

    @ViewById(R.id.gif_tag_1)
    protected ImageView gifTag1;
    @ViewById(R.id.gif_tag_2)
    protected ImageView gifTag2;
    @ViewById(R.id.gif_tag_3)
    protected ImageView gifTag3;
    @ViewById(R.id.gif_tag_4)
    protected ImageView gifTag4;
    @ViewById(R.id.gif_tag_5)
    protected ImageView gifTag5;
    @ViewById(R.id.gif_tag_6)
    protected ImageView gifTag6;
    @ViewById(R.id.gif_tag_7)
    protected ImageView gifTag7;
    @ViewById(R.id.gif_tag_8)
    protected ImageView gifTag8;
    @ViewById(R.id.gif_tag_9)
    protected ImageView gifTag9;
    @ViewById(R.id.gif_tag_10)
    protected ImageView gifTag10;
    @ViewById(R.id.gif_tag_11)
    protected ImageView gifTag11;

    /**
     * Visible only when the share has at least one photo, so an item without photos gets no
     * trailing gap.
     */
    @ViewById(R.id.image_bottom_margin)
    protected View imageBottomMargin;

    /**
     * Kept so clickSharedContainer can reach the Share after bind; a bind whose ment has no share
     * leaves it unchanged.
     */
    protected Ment mMent;


    public SubItemShare(Context context) {
        super(context);
    }

    public SubItemShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(int position, Ment ment) {
        // The parent binds first; setMargins then reads the inherited isDetail flag.
        super.bind(position, ment);

        // Runs before the share check, so detail-mode margins are applied even when the ment has
        // no share.
        setMargins();

        if (ment.hasShare()) {
            mMent = ment;

            // User writers get an oval avatar and any other writer keeps the non-oval shape,
            // decided again on each bind because views are reused.
            sharedProfileImage.setOval(mMent.getShare().getWriter().isUser());
            mImageLoader.displayImage(mMent.getShare().getWriter().getMiniUrl(), sharedProfileImage);
            // clickProfile reads this tag back and casts it to Target.
            sharedProfileImage.setTag(mMent.getShare().getWriter());

            timestamp.setText(ViewUtils.getDiffDateText(mMent.getShare().getCreatedAt(), getContext()));

            // An empty message hides the text view entirely instead of leaving a blank line.
            if (Validation.isNotEmpty(mMent.getShare().getMessage())) {
                sharedContent.setVisibility(View.VISIBLE);
                String sharedMessage = isDetail ? mMent.getShare().getMessage() : mMent.getShare().getEllipsedMessage();
                // In detail mode the full message is used with flag false; otherwise the flag is
                // true only when the short form differs from the full one, e.g. a full text of
                // "Hello world, long text" with a short form of "Hello wor..." gives true.
                SpannableString msg = isDetail ? getSpannableString(ment.getShare().getMessage(), false) : getSpannableString(sharedMessage, !ment.getShare().getMessage().equals(ment.getShare().getEllipsedMessage()));
                sharedContent.setText(msg, TextView.BufferType.SPANNABLE);
            } else {
                sharedContent.setVisibility(View.GONE);
            }

            setShareProfile(mMent.getShare());

            // Zero photos hides the rows and the bottom margin; any other count picks a layout
            // type and fills the matching containers and images.
            int photoCount = ment.getSharedPhotoSize();
            if (photoCount == 0) {
                MentUtils.displayViews(MentUtils.ImageNumberType.NONE);
                hideImageContainers();
            } else {
                imageBottomMargin.setVisibility(View.VISIBLE);
                // The same getType call in clickImage maps a tapped view back to a position, so
                // both must use the shared photo count.
                MentUtils.ImageNumberType type = MentUtils.ImageNumberType.getType(photoCount);
                MentUtils.displayViews(type, containerTop, containerMiddle, containerBottom, container1,
                        container2, container3, container4, container5, container6, container7, container8, container9,
                        container10, container11);
                MentUtils.displayImages(getContext(), mImageLoader, type, ment, true,
                        image1, image2, image3, image4, image5, image6, image7, image8, image9, image10,
                        image11, gifTag1, gifTag2, gifTag3, gifTag4, gifTag5, gifTag6, gifTag7, gifTag8, gifTag9, gifTag10, gifTag11);
            }
        }
    }

    /**
     * Hides the three rows and the bottom margin, which also hides the numbered cells inside those
     * rows.
     */
    private void hideImageContainers() {
        containerTop.setVisibility(View.GONE);
        containerMiddle.setVisibility(View.GONE);
        containerBottom.setVisibility(View.GONE);
        imageBottomMargin.setVisibility(View.GONE);
    }

    /**
     * Outside detail mode the layout's own parameters are left as they are; in detail mode the top
     * row gets no top margin and the lower rows get a small top gap.
     */
    private void setMargins() {
        if (isDetail) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.leftMargin = 0;
            params.topMargin = 0;
            containerTop.setLayoutParams(params);
            // One fresh params object, with the top margin ViewUtils.DP2PX returns for 2, is set
            // on both the middle and the bottom row.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = ViewUtils.DP2PX(2);
            containerMiddle.setLayoutParams(params);
            containerBottom.setLayoutParams(params);
        }
    }

    /**
     * The tag was set in bind to the share writer.
     */
    @Click(R.id.shared_profile_image)
    public void clickProfile(View view) {
        if (null != mListener) {
            mListener.onClickedProfile((Target) view.getTag());
        }
    }

    /**
     * Uses mMent, which is set only by a bind whose ment has a share.
     */
    @Click({R.id.shared_content, R.id.shared_container})
    public void clickSharedContainer() {
        if (null != mListener) {
            mListener.onClickedShareContent(mMent.getShare());
        }
    }

    /**
     * The tapped view's tag is expected to be a Ment. Its shared photo count picks the layout type, so
     * the tapped view can be mapped back to a photo index.
     */
    @Click({R.id.attached_image_1, R.id.attached_image_2, R.id.attached_image_3, R.id.attached_image_4,
            R.id.attached_image_5, R.id.attached_image_6, R.id.attached_image_7, R.id.attached_image_8,
            R.id.attached_image_9, R.id.attached_image_10, R.id.attached_image_11})
    public void clickImage(View view) {
        // The photo count is read from the tag, not from mMent, so the position matches the ment
        // that was drawn into this view.
        Ment data = (Ment) view.getTag();
        MentUtils.ImageNumberType type = MentUtils.ImageNumberType.getType(data.getSharedPhotoSize());
        // The same view can give a different position under a different layout type.
        int attachedPhotoId = MentUtils.getImagePosition(type, view);

        if (null != mListener) {
            mListener.onClickedImage((Ment) view.getTag(), attachedPhotoId, true);
        }
    }


    /**
     * Fills the name line from the ment_profile format, using the writer's name as content and
     * getSharedWriterTag as the span tags.
     */
    private void setShareProfile(Share mShare) {
        setProfileSpan(sharedProfile, R.string.ment_profile, mShare.getSharedWriterTag(), mShare.getWriter().getName());
    }

    /**
     * Each tag that TextSpannable hands back is cast to Target, so every tag supplied for the name
     * span has to be one.
     */
    private ClickSpan.OnClickListener clickProfileListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object tag) {
            if (null != mListener) {
                mListener.onClickedProfile((Target) tag);
            }
        }
    };

    /**
     * Builds the clickable, grey_900 coloured text for target from the format resource, the
     * contents and the tags, then routes span taps to clickProfileListener.
     */
    private void setProfileSpan(TextView target, int formatId, Object[] tags, Object... contents) {
        TextSpannable.with(target, false)
                .color(ContextCompat.getColor(getContext(), R.color.grey_900))
                .setListener(clickProfileListener).setFormat(formatId)
                .setContents(contents).setTags(tags)
                .generate();
    }
}
