/*
 * Fills the link row layout from a Ment that itself carries a link. The writer, creation time,
 * message and owner come from the Ment, and the thumbnail, title, URL and link kind are read
 * straight from ment.getShare(). loadViews, marked to run once the views are set, hides the outer
 * content view, and bind then fills every other part. Unlike the shared-link row, bind here leaves
 * the timestamp's drawables as they are and does not change the host text's case.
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
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.ments.item.content.SubItemShareIncludeLink;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.sub_item_ment_share_include_link)
public class ItemWithLinkForMent extends SubItemShareIncludeLink {

    public ItemWithLinkForMent(Context context) {
        super(context);
    }

    public ItemWithLinkForMent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemWithLinkForMent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @AfterViews
    public void loadViews() {
        // The message is shown in sharedContent, so the outer content view stays hidden for rows
        // of this kind.
        content.setVisibility(View.GONE);
    }

    @Override
    public void bind(int position, Ment ment) {
        // The avatar becomes an oval only when the Ment's writer is a user.
        sharedProfileImage.setOval(ment.getWriter().isUser());
        mImageLoader.displayImage(ment.getWriter().getMiniUrl(), sharedProfileImage);

        timestamp.setText(ViewUtils.getDiffDateText(ment.getCreatedAt(), getContext()));

        // Visibility depends on getMessage, but the text finally shown is the spannable built from
        // getEllipsedMessage, which replaces the plain message set just before.
        if (Validation.isNotEmpty(ment.getMessage())) {
            sharedContent.setVisibility(VISIBLE);
            sharedContent.setText(ment.getMessage());

            SpannableString spannableString = getSpannableString(ment.getEllipsedMessage(), false);
            sharedContent.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            sharedContent.setVisibility(View.GONE);
        }

        // The thumbnail is loaded only for a non-empty thumb URL. Otherwise the image view is
        // hidden.
        if (Validation.isNotEmpty(ment.getShare().getThumb())) {
            mImageLoader.displayImage(ment.getShare().getThumb(), linkProfile);
            linkProfile.setVisibility(VISIBLE);
        } else {
            linkProfile.setVisibility(View.GONE);
        }

        // The play icon appears only when isLink() is false.
        play.setVisibility(ment.getShare().isLink() ? View.GONE : VISIBLE);

        // With no title, the full URL is shown as the title.
        if (Validation.isNotEmpty(ment.getShare().getTitle())) {
            linkTitle.setText(ment.getShare().getTitle());
        } else {
            linkTitle.setText(ment.getShare().getUrl());
        }

        // The description holds just the host found in the URL, or an empty string when none is
        // found.
        String url = ViewUtils.findHost(ment.getShare().getUrl());
        linkDescription.setText(Validation.isNotEmpty(url) ? url : "");

        setOwnerProfile(ment);
        setMentProfile(ment);
    }

    @Override
    public void clickProfile(View v) {

    }

    @Override
    public void clickSharedContainer() {

    }

    @Override
    public void clickLinkContainer() {

    }

    protected void setOwnerProfile(Ment ment) {
        // The owner block is shown only when the Ment's owner is not a user, and then it shows the
        // owner's name.
        if (!ment.getOwner().isUser()) {
            sharedOwnerContainer.setVisibility(VISIBLE);
            sharedOwnerLine.setVisibility(VISIBLE);

            sharedOwnerName.setVisibility(VISIBLE);
            sharedOwnerName.setText(ment.getOwner().getName());
        } else {
            sharedOwnerContainer.setVisibility(GONE);
            sharedOwnerLine.setVisibility(GONE);
        }
    }

    /**
     * Builds the profile line from the ment_profile format with the writer's name, tagged with the
     * Ment's writer tags.
     */
    private void setMentProfile(Ment ment) {
        setProfileSpan(R.string.ment_profile , ment.getWriterTag(), ment.getWriter().getName());
    }

    private void setProfileSpan(int textResId, Object[] clickHashSet, Object... names) {
        // The text is coloured grey_900 and built with a null listener. The names fill the format
        // and clickHashSet supplies the tags.
        TextSpannable.with(sharedProfile, false).color(ContextCompat.getColor(getContext(), R.color.grey_900)).setListener(null).setFormat(textResId).setContents(names).setTags(clickHashSet).generate();
    }
}
