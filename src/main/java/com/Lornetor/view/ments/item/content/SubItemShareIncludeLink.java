/*
 * Renders a shared post whose share carries a link: the writer's avatar and clickable name, the
 * share time, the share message, and a link preview made of a thumbnail, a title and the host
 * name. bind copies all of this from the Ment's Share and its shared link, and stores the Ment in
 * mMent for the tap handlers. Each tap target forwards to the inherited mListener when one is set:
 * the avatar sends the writer, the shared container sends the Share, and the link container sends
 * the link URL.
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
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Share;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.custom.ClickSpan;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Inflated from sub_item_ment_share_include_link; isDetail, mImageLoader, mListener and
 * getSpannableString are inherited.
 */
@EViewGroup(R.layout.sub_item_ment_share_include_link)
public class SubItemShareIncludeLink extends SubItemWithText {

    @ViewById(R.id.timestamp)
    protected TextView timestamp;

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

    @ViewById(R.id.link_profile)
    protected ImageView linkProfile;
    @ViewById(R.id.link_title)
    protected TextView linkTitle;
    @ViewById(R.id.link_description)
    protected TextView linkDescription;
    @ViewById(R.id.play)
    protected ImageView play;

    /**
     * Read by clickSharedContainer and clickLinkContainer after bind; it is assigned only when the
     * ment has a share.
     */
    protected Ment mMent;


    public SubItemShareIncludeLink(Context context) {
        super(context);
    }

    public SubItemShareIncludeLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemShareIncludeLink(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(int position, Ment ment) {
        super.bind(position, ment);

        if (ment.hasShare()) {
            mMent = ment;

            sharedProfileImage.setOval(mMent.getShare().getWriter().isUser());
            mImageLoader.displayImage(mMent.getShare().getWriter().getMiniUrl(), sharedProfileImage);
            // clickProfile reads this tag back and casts it to Target.
            sharedProfileImage.setTag(mMent.getShare().getWriter());

            timestamp.setText(ViewUtils.getDiffDateText(mMent.getShare().getCreatedAt(), getContext()));
            // Clears any drawables on the timestamp's sides, because a reused view may still show
            // one from a previous bind.
            timestamp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Unlike the photo variant, the message view is always shown and always filled.
            String sharedMessage = isDetail ? mMent.getShare().getMessage() : mMent.getShare().getEllipsedMessage();
            // Outside detail mode the flag is true only when the full message differs from its
            // shortened form.
            SpannableString msg = isDetail ? getSpannableString(ment.getShare().getMessage(), false) : getSpannableString(sharedMessage, !ment.getShare().getMessage().equals(ment.getShare().getEllipsedMessage()));
            sharedContent.setText(msg, TextView.BufferType.SPANNABLE);

            // With no thumbnail, both the preview image and the play icon are hidden; with one,
            // the play icon appears only when isLink is false.
            if (Validation.isNotEmpty(mMent.getShare().getSharedLink().getThumb())) {
                mImageLoader.displayImage(mMent.getShare().getSharedLink().getThumb(), linkProfile);
                linkProfile.setVisibility(View.VISIBLE);
                play.setVisibility(mMent.getShare().getSharedLink().isLink() ? View.GONE : View.VISIBLE);
            } else {
                linkProfile.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
            }

            // An empty title falls back to the raw URL, so the title line is never left blank by a
            // missing title.
            if (Validation.isNotEmpty(mMent.getShare().getSharedLink().getTitle())) {
                linkTitle.setText(mMent.getShare().getSharedLink().getTitle());
            } else {
                linkTitle.setText(mMent.getShare().getSharedLink().getUrl());
            }

            // A URL with no host that findHost can return leaves the description empty rather than
            // showing old text.
            String host = ViewUtils.findHost(mMent.getShare().getSharedLink().getUrl());
            linkDescription.setText(Validation.isNotEmpty(host) ? host : "");
            // Applied after setText, so the caps styling covers the host just set.
            ViewUtils.textAllCaps(linkDescription);

            setShareProfile(mMent.getShare());
        }
    }

    @Click(R.id.shared_profile_image)
    public void clickProfile(View view) {
        if (null != mListener) {
            mListener.onClickedProfile((Target) view.getTag());
        }
    }

    @Click({R.id.shared_container})
    public void clickSharedContainer() {
        if (null != mListener) {
            mListener.onClickedShareContent(mMent.getShare());
        }
    }

    /**
     * Sends only the link URL; what opens it is up to the listener.
     */
    @Click({R.id.link_container})
    public void clickLinkContainer() {
        if (null != mListener) {
            mListener.onClickedLink(mMent.getShare().getSharedLink().getUrl());
        }
    }


    /**
     * Fills the name line from the ment_profile format with the writer's name, tagged with
     * getSharedWriterTag for the span taps.
     */
    private void setShareProfile(Share mShare) {
        setProfileSpan(sharedProfile, R.string.ment_profile, mShare.getSharedWriterTag(), mShare.getWriter().getName());
    }

    /**
     * Span tags are cast to Target, so every tag given in setShareProfile has to be one.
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
     * Colours the spans grey_900 and routes their taps to clickProfileListener.
     */
    private void setProfileSpan(TextView target, int formatId, Object[] tags, Object... contents) {
        TextSpannable.with(target, false)
                .color(ContextCompat.getColor(getContext(), R.color.grey_900))
                .setListener(clickProfileListener).setFormat(formatId)
                .setContents(contents).setTags(tags)
                .generate();
    }

}
