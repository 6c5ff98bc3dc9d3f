/*
 * Shows a post itself in the share item layout: the post writer's image, relative time, message,
 * owner name, writer profile line and its own photos. It follows the same steps as ItemShare, but
 * it reads from the Ment directly instead of from ment.getShare(). It also colors the profile line
 * grey_900 and passes false to displayImages. The outer content text is hidden in loadViews, and
 * every click handler is overridden to do nothing.
 */
package com.Lornetor.view.ment.share.compoments.content.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.MentUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.ments.item.content.SubItemShare;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.sub_item_ment_share)
public class ItemShareForMent extends SubItemShare {

    public ItemShareForMent(Context context) {
        super(context);
    }

    public ItemShareForMent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemShareForMent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @AfterViews
    public void loadViews() {
        // The post is drawn in the shared area of the layout, so the separate content text stays
        // hidden.
        content.setVisibility(View.GONE);
    }

    @Override
    public void bind(int position, Ment ment) {
        // Oval image only for user writers; the writer object is also stored as the image view's
        // tag.
        sharedProfileImage.setOval(ment.getWriter().isUser());
        mImageLoader.displayImage(ment.getWriter().getMiniUrl(), sharedProfileImage);
        sharedProfileImage.setTag(ment.getWriter());
        timestamp.setText(ViewUtils.getDiffDateText(ment.getCreatedAt(), getContext()));

        // A null or empty message hides the text view instead of showing an empty row.
        if (Validation.isNotEmpty(ment.getMessage())) {
            sharedContent.setVisibility(View.VISIBLE);
            sharedContent.setText(ment.getMessage());
            SpannableString spannableString = getSpannableString(ment.getMessage(), false);
            sharedContent.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            sharedContent.setVisibility(View.GONE);
        }

        setOwnerProfile(ment);
        setMentProfile(ment);

        // Uses the post's own photo count through getPhotSize.
        int size = ment.getPhotSize();

        if (size == 0) {
            MentUtils.displayViews(MentUtils.ImageNumberType.NONE);
            // Only the bottom margin is hidden directly here; displayViews receives no views for
            // NONE, and the three row containers are not changed by this branch.
            imageBottomMargin.setVisibility(View.GONE);
        } else {
            imageBottomMargin.setVisibility(View.VISIBLE);
            // The count chooses an ImageNumberType, which controls both the visible rows and cells
            // and the image views that displayImages fills.
            MentUtils.ImageNumberType type = MentUtils.ImageNumberType.getType(size);
            MentUtils.displayViews(type,
                    containerTop, containerMiddle, containerBottom,
                    container1, container2, container3, container4,
                    container5, container6, container7, container8,
                    container9, container10, container11);
            MentUtils.displayImages(getContext(), mImageLoader, type, ment, false,
                    image1, image2, image3, image4,
                    image5, image6, image7, image8,
                    image9, image10, image11,
                    gifTag1, gifTag2, gifTag3, gifTag4,
                    gifTag5, gifTag6, gifTag7, gifTag8,
                    gifTag9, gifTag10, gifTag11);
        }
    }

    protected void setOwnerProfile(Ment ment) {
        // Shows the owner row only when the post's owner is not a user; otherwise the container
        // and line are hidden and the name text keeps its previous value.
        if (!ment.getOwner().isUser()) {
            sharedOwnerContainer.setVisibility(View.VISIBLE);
            sharedOwnerLine.setVisibility(View.VISIBLE);

            sharedOwnerName.setVisibility(View.VISIBLE);
            sharedOwnerName.setText(ment.getOwner().getName());
        } else {
            sharedOwnerContainer.setVisibility(View.GONE);
            sharedOwnerLine.setVisibility(View.GONE);
        }
    }

    private void setMentProfile(Ment ment) {
        // Uses the post's writer tag and writer name with the R.string.ment_profile format.
        setProfileSpan(R.string.ment_profile,
                ment.getWriterTag(),
                ment.getWriter().getName());
    }

    /**
     * Always writes to sharedProfile in grey_900 with no listener; writerName is passed as the
     * contents and writerTag as the tags.
     */
    private void setProfileSpan(int formatResId, Object[] writerTag, Object... writerName) {
        TextSpannable.with(sharedProfile, false)
                .color(ContextCompat.getColor(getContext(), R.color.grey_900))
                .setListener(null)
                .setFormat(formatResId)
                .setContents(writerName)
                .setTags(writerTag)
                .generate();
    }

    @Override
    public void clickProfile(View view) {
        // 클릭해도 아무 기능도 하지 않음.
    }

    @Override
    public void clickSharedContainer() {
        // 클릭해도 아무 기능도 하지 않음.
    }

    @Override
    public void clickImage(View view) {
        // 클릭해도 아무 기능도 하지 않음.
    }
}
