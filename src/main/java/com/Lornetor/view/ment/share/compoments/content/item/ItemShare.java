/*
 * Shows what a post shares: the share's writer image, relative time, message, owner name, writer
 * profile line and its shared photos, all inside the share item layout. The post's own content
 * text is hidden in loadViews. bind reads everything through ment.getShare(), and the image grid
 * layout depends on the shared photo count. The three click handlers are overridden, so taps on
 * the profile image, shared area and images have no effect in this view.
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
import com.Lornetor.model.Share;
import com.Lornetor.utils.MentUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.ments.item.content.SubItemShare;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.sub_item_ment_share)
public class ItemShare extends SubItemShare {

    public ItemShare(Context context) {
        super(context);
    }

    public ItemShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @AfterViews
    public void loadViews() {
        // Only the shared part is displayed here, so the outer content text stays hidden for every
        // bind.
        content.setVisibility(View.GONE);
    }

    @Override
    public void bind(int position, Ment ment) {
        // Only writers that are users get an oval image; other writers keep the default shape.
        sharedProfileImage.setOval(ment.getShare().getWriter().isUser());
        mImageLoader.displayImage(ment.getShare().getWriter().getMiniUrl(), sharedProfileImage);
        sharedProfileImage.setTag(ment.getShare().getWriter());
        timestamp.setText(ViewUtils.getDiffDateText(ment.getShare().getCreatedAt(), getContext()));

        // A null or empty message hides the text view, so no blank row is left from an earlier
        // bind.
        if (Validation.isNotEmpty(ment.getShare().getMessage())) {
            sharedContent.setVisibility(View.VISIBLE);
            sharedContent.setText(ment.getShare().getMessage());
            // Rebuilds the message as a SpannableString and sets it with the SPANNABLE buffer
            // type, replacing the plain text set on the line above.
            SpannableString spannableString = getSpannableString(ment.getShare().getMessage(), false);
            sharedContent.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            sharedContent.setVisibility(View.GONE);
        }

        setOwnerProfile(ment);
        setShareProfile(ment.getShare());

        // The photo count comes from the share, not from the post's own photos.
        int size = ment.getSharedPhotoSize();

        // With no photos, displayViews gets no views for NONE, so the three row containers and the
        // bottom margin are hidden directly by hideImageContainers.
        if (size == 0) {
            MentUtils.displayViews(MentUtils.ImageNumberType.NONE);
            hideImageContainers();
        } else {
            imageBottomMargin.setVisibility(View.VISIBLE);
            // The count picks an ImageNumberType, and that type decides which rows and cells
            // displayViews shows and which image views displayImages fills, e.g. a count of 3
            // gives getType(3).
            MentUtils.ImageNumberType type = MentUtils.ImageNumberType.getType(size);
            MentUtils.displayViews(type,
                    containerTop, containerMiddle, containerBottom,
                    container1, container2, container3, container4,
                    container5, container6, container7, container8,
                    container9, container10, container11);
            // Passes true here, where ItemShareForMent passes false, along with all eleven image
            // views and their gif tags in matching order.
            MentUtils.displayImages(getContext(), mImageLoader, type, ment, true,
                    image1, image2, image3, image4,
                    image5, image6, image7, image8,
                    image9, image10, image11,
                    gifTag1, gifTag2, gifTag3, gifTag4,
                    gifTag5, gifTag6, gifTag7, gifTag8,
                    gifTag9, gifTag10, gifTag11);
        }
    }

    private void hideImageContainers() {
        containerTop.setVisibility(View.GONE);
        containerMiddle.setVisibility(View.GONE);
        containerBottom.setVisibility(View.GONE);

        imageBottomMargin.setVisibility(View.GONE);
    }

    private void setShareProfile(Share share) {
        setProfileSpan(sharedProfile,
                R.string.ment_profile,
                share.getSharedWriterTag(),
                share.getWriter().getName());
    }

    /**
     * Formats formatResId with writerName as the contents and writerTag as the tags, in black_87
     * and with no listener, and writes the result into profileSpan.
     */
    private void setProfileSpan(TextView profileSpan, int formatResId, Object[] writerTag, Object... writerName) {
        TextSpannable.with(profileSpan, false)
                .color(ContextCompat.getColor(getContext(), R.color.black_87))
                .setListener(null)
                .setFormat(formatResId)
                .setContents(writerName)
                .setTags(writerTag)
                .generate();
    }

    protected void setOwnerProfile(Ment ment) {
        // The owner row appears only when the share's owner is not a user; for a user owner the
        // container and its line are hidden and the name text is left as it was.
        if (!ment.getShare().getOwner().isUser()) {
            sharedOwnerContainer.setVisibility(View.VISIBLE);
            sharedOwnerLine.setVisibility(View.VISIBLE);

            sharedOwnerName.setVisibility(View.VISIBLE);
            sharedOwnerName.setText(ment.getShare().getOwner().getName());
        } else {
            sharedOwnerContainer.setVisibility(View.GONE);
            sharedOwnerLine.setVisibility(View.GONE);
        }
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
