/*
 * Fills one list row for a shared post that carries a link: the sharer's avatar, relative time,
 * optional text, link thumbnail, title and host, and the owner and writer labels. Every view used
 * here is an inherited field that must already be looked up, so bind only works after loadViews
 * has run. loadViews, marked to run once the views are set, hides the outer content view. bind
 * reads everything from ment.getShare() rather than from the outer Ment, and ends by filling the
 * owner label and then the writer profile line.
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
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.ments.item.content.SubItemShareIncludeLink;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.sub_item_ment_share_include_link)
public class ItemShareIncludeLink extends SubItemShareIncludeLink {

    public ItemShareIncludeLink(Context context) {
        super(context);
    }

    public ItemShareIncludeLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemShareIncludeLink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @AfterViews
    public void loadViews() {
        // Only the shared item's own text is shown, in sharedContent, so the outer content view is
        // hidden for every row of this kind.
        content.setVisibility(View.GONE);
    }

    @Override
    public void bind(int position, Ment ment) {
        // The avatar is drawn as an oval only when the writer is a user; any other writer gets
        // setOval(false).
        sharedProfileImage.setOval(ment.getShare().getWriter().isUser());
        mImageLoader.displayImage(ment.getShare().getWriter().getMiniUrl(), sharedProfileImage);

        timestamp.setText(ViewUtils.getDiffDateText(ment.getShare().getCreatedAt(), getContext()));
        // Passing 0 for all four sides removes every compound drawable the timestamp carries,
        // whether from the layout or from an earlier bind.
        timestamp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // With empty content the text view is hidden. Otherwise the text is set and then replaced
        // by the spannable form that getSpannableString builds from the same content.
        if (Validation.isNotEmpty(ment.getShare().getContent())) {
            sharedContent.setVisibility(VISIBLE);
            sharedContent.setText(ment.getShare().getContent());

            SpannableString span = getSpannableString(ment.getShare().getContent(), false);
            sharedContent.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            sharedContent.setVisibility(View.GONE);
        }

        // The thumbnail is loaded only for a non-empty thumb URL. Otherwise the image view is
        // hidden, so no earlier image stays on screen.
        if (Validation.isNotEmpty(ment.getShare().getSharedLink().getThumb())) {
            mImageLoader.displayImage(ment.getShare().getSharedLink().getThumb(), linkProfile);
            linkProfile.setVisibility(VISIBLE);
        } else {
            linkProfile.setVisibility(View.GONE);
        }

        // The play icon is shown only when the shared link's isLink() is false.
        play.setVisibility(ment.getShare().getSharedLink().isLink() ? View.GONE : VISIBLE);

        // When the link has no title, the full URL is shown in its place.
        if (Validation.isNotEmpty(ment.getShare().getSharedLink().getTitle())) {
            linkTitle.setText(ment.getShare().getSharedLink().getTitle());
        } else {
            linkTitle.setText(ment.getShare().getSharedLink().getUrl());
        }

        // The description shows only the host that findHost extracts from the URL. When nothing is
        // found it is set to an empty string, so text from an earlier bind is not kept, and it is
        // then passed to textAllCaps.
        String url = ViewUtils.findHost(ment.getShare().getSharedLink().getUrl());
        linkDescription.setText(Validation.isNotEmpty(url) ? url : "");
        ViewUtils.textAllCaps(linkDescription);

        setOwnerProfile(ment);
        setShareProfile(ment.getShare());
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

    /**
     * The owner container and its line are shown only when the share's owner is not a user, and
     * the owner's name then fills sharedOwnerName.
     */
    protected void setOwnerProfile(Ment ment) {
        if (!ment.getShare().getOwner().isUser()) {
            sharedOwnerContainer.setVisibility(VISIBLE);
            sharedOwnerLine.setVisibility(VISIBLE);

            sharedOwnerName.setVisibility(VISIBLE);
            sharedOwnerName.setText(ment.getShare().getOwner().getName());
        } else {
            sharedOwnerContainer.setVisibility(GONE);
            sharedOwnerLine.setVisibility(GONE);
        }
    }

    /**
     * Builds the profile line from the ment_profile format with the writer's name, tagged with the
     * share's getSharedWriterTag values.
     */
    private void setShareProfile(Share share) {
        setProfileSpan(sharedProfile, R.string.ment_profile , share.getSharedWriterTag(), share.getWriter().getName());
    }

    /**
     * The names fill the format resource and clickHashSet becomes the tags. The text is coloured
     * grey_900 and built with a null listener.
     */
    private void setProfileSpan(TextView view, int textResId, Object[] clickHashSet, Object... names) {
        TextSpannable.with(view, false).color(ContextCompat.getColor(getContext(), R.color.grey_900)).setListener(null).setFormat(textResId).setContents(names).setTags(clickHashSet).generate();
    }
}
