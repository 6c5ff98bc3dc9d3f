/*
 * Fills a post or ad header: the avatar, a name line with clickable spans, an optional owner row,
 * the timestamp with a privacy marker, and an optional topic chip. Callers set the page type, the
 * image loader and the listener, then call bind(Ment) or bind(Advertisement). bind(Ment) stores
 * the post in mMent, and the click handlers read it later. Taps are forwarded to
 * SubItemHeaderListener unless no listener is set or the post type is MentOp.MENT_WITH_ADS. The
 * @ViewById fields are assigned by the SubItemHeader_ subclass after inflation, so they are usable
 * only once that has run.
 */
package com.Lornetor.view.ments.item.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.custom.ClickSpan;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_header)
public class SubItemHeader extends LinearLayout {
    @ViewById(R.id.profile_image)
    protected RoundedImageView profileImage;

    @ViewById(R.id.profile)
    protected TextView profile;

    @ViewById(R.id.privacy)
    protected TextView privacy;

    @ViewById(R.id.owner_name)
    protected TextView ownerName;

    @ViewById(R.id.owner_container)
    protected LinearLayout ownerContainer;

    @ViewById(R.id.timestamp)
    protected TextView timestamp;

    @ViewById(R.id.selected_topic)
    protected TextView selectedTopic;

    @ViewById(R.id.owner_line)
    protected View ownerLine;

    @ViewById(R.id.privacy_icon)
    protected ImageView privacyIcon;

    /**
     * setOwnerProfile compares this with HOME to choose between the announcement label and the
     * group owner row.
     */
    protected DefaultMentContainer.PageType mPageType = DefaultMentContainer.PageType.NONE;

    /**
     * Both bind methods call displayImage on this, so it must be set before either one is used.
     */
    protected ImageLoader mImageLoader;

    protected Ment mMent;

    private SubItemHeaderListener mListener;

    public SubItemHeader(Context context) {
        super(context);
    }

    public SubItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageType(DefaultMentContainer.PageType pageType) {
        mPageType = pageType;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setListener(SubItemHeaderListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The post must have a writer, which the avatar lines use directly. Each branch below sets
     * visibility both ways so a reused header drops the state of the post it showed before.
     */
    public void bind(Ment ment) {
        mMent = ment;

        setOwnerProfile(mMent);
        setMentProfile(mMent);

        // The avatar is drawn as an oval only when the writer reports isUser().
        profileImage.setOval(mMent.getWriter().isUser());
        mImageLoader.displayImage(mMent.getWriter().getMiniUrl(), profileImage);
        // clickProfile reads this tag back and casts it to Target.
        profileImage.setTag(mMent.getWriter());

        // Counseling posts show neither privacy view; other posts outside a group, or public ones,
        // show the privacy icon; the remaining non-public group posts use the text label in the
        // else branch.
        if (mMent.isCounseling() || !mMent.isPostedAtGroup() || mMent.isPublicPrivacy()) {
            if (!mMent.isCounseling()) {
                privacy.setVisibility(View.GONE);
                privacyIcon.setVisibility(View.VISIBLE);
                privacyIcon.setImageDrawable(mMent.getPrivacyDrawable(getContext()));

                // For a timestamp text of "3m" this sets "3m  ", with two trailing spaces before
                // the icon.
                timestamp.setText(String.format("%s  ", getTimestamp()));
            } else {
                privacyIcon.setVisibility(View.GONE);
                privacy.setVisibility(View.GONE);

                timestamp.setText(getTimestamp());
            }
        } else {
            privacyIcon.setVisibility(View.GONE);
            privacy.setText(mMent.getClassPrivacy(getContext()));

            // An empty label hides the privacy view and leaves the timestamp without a separator.
            if (privacy.getText().length() == 0) {
                privacy.setVisibility(View.GONE);
                timestamp.setText(getTimestamp());
            } else {
                privacy.setVisibility(View.VISIBLE);
                // For "3m" this gives "3m  ·  ", so a middle-dot separator comes before the
                // visible privacy label.
                timestamp.setText(String.format("%s  \u00B7  ", getTimestamp()));
            }
        }

        if (mMent.hasTopic()) {
            // The name gets 16dp of right padding only while the topic chip is visible; the else
            // branch resets it to zero for reused headers.
            profile.setPadding(0, 0, ViewUtils.DP2PX(16), 0);
            // The background must be a GradientDrawable for the cast to work. mutate() gives this
            // view its own drawable state, so the 1dp stroke in the topic colour does not spread
            // to other views that share the resource.
            selectedTopic.setVisibility(VISIBLE);
            ((GradientDrawable)selectedTopic.getBackground().mutate()).setStroke(ViewUtils.DP2PX(1), mMent.getTopic().getBgColor());
            selectedTopic.setText(mMent.getTopic().getName(getContext()));
        } else {
            profile.setPadding(0, 0, 0, 0);
            selectedTopic.setVisibility(GONE);
        }
    }

    /**
     * Shows the advertiser's image and name with the sponsored label, and hides the owner row,
     * privacy views and topic chip. It also clears the padding so a header reused from a post
     * loses that post's layout.
     */
    public void bind(Advertisement data) {
        mImageLoader.displayImage(data.getAdvertiser().getProfileImage(), profileImage);
        profile.setText(data.getAdvertiser().getName());
        timestamp.setText(R.string.label_sponsored_post);

        ownerContainer.setVisibility(GONE);
        ownerLine.setVisibility(GONE);
        privacy.setVisibility(GONE);
        privacyIcon.setVisibility(GONE);

        profile.setPadding(0, 0, 0, 0);
        selectedTopic.setVisibility(GONE);
    }

    /**
     * Gives the relative time of mMent's creation date from ViewUtils, so bind(Ment) must run
     * before this is called.
     */
    public String getTimestamp() {
        return ViewUtils.getDiffDateText(mMent.getCreatedAt(), getContext());
    }

    protected void setOwnerProfile(Ment mMent) {
        // The colour is reset first because the announcement branch turns it pink and the same
        // view can be rebound to another post.
        ownerName.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_800));
        if (mPageType == DefaultMentContainer.PageType.HOME && mMent.isAnnounced()) {
            ownerContainer.setVisibility(View.VISIBLE);
            ownerLine.setVisibility(View.VISIBLE);

            ownerName.setText(getContext().getString(R.string.post_announcement));
            ownerName.setTextColor(ContextCompat.getColor(getContext(), R.color.pink_500));
        }
        else if (mPageType != DefaultMentContainer.PageType.HOME && mMent.isPostedAtGroup() && !mMent.isCounseling()) {
            ownerContainer.setVisibility(View.VISIBLE);
            ownerLine.setVisibility(View.VISIBLE);

            ownerName.setText(mMent.getOwner().getName());

        } else {
            ownerContainer.setVisibility(View.GONE);
            ownerLine.setVisibility(View.GONE);
        }
    }

    protected void setMentProfile(Ment mMent) {
        try {
            // A post to another user's page uses the two-party format with owner tags and params;
            // every other post names only its writer.
            if (mMent.isPostedToUser() && !mMent.isPostedMine()) {
                setProfileSpan(R.string.ment_profile_with_owner, mMent.getOwnerTags(), mMent.getOwnerParams());
            } else {
                setProfileSpan(R.string.ment_profile, mMent.getWriterTag(), mMent.getWriter().getName());
            }
        } catch (NullPointerException e) {
            // A NullPointerException from missing writer or owner data is logged, and the
            // profile text is cleared so no earlier post's names remain.
            AppUtils.printStackTrace(e);
            profile.setText("");
        }
    }

    /**
     * The tags become clickable spans in the formatted text, and clickProfileListener receives the
     * tag of the span that was tapped.
     */
    protected void setProfileSpan(int format, Object[] tags, Object... params) {
        TextSpannable.with(profile, false)
                .color(ContextCompat.getColor(getContext(), R.color.grey_900))
                .setListener(clickProfileListener)
                .setFormat(format).setContents(params).setTags(tags).generate();
    }

    private ClickSpan.OnClickListener clickProfileListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object tag) {
            // The tag is cast to Target, so every tag passed to setProfileSpan must be a Target.
            if (mListener != null && (MentOp.MENT_WITH_ADS != mMent.getMentType())) {
                mListener.onClickedProfile((Target) tag);
            }
        }
    };

    @Click(R.id.profile_image)
    public void clickProfile(View view) {
        if (mListener != null && (MentOp.MENT_WITH_ADS != mMent.getMentType())) {
            Target target = (Target) view.getTag();
            mListener.onClickedProfile(target);
        }
    }

    @Click(R.id.selected_topic)
    public void clickedTopic() {
        if (mListener != null && (MentOp.MENT_WITH_ADS != mMent.getMentType())) {
            // The owner is passed along with the topic, so the listener knows which target the
            // topic belongs to.
            mListener.onClickedTopic(mMent.getOwner(), mMent.getTopic());
        }
    }

    @Click(R.id.owner_container)
    public void clickedOwnerContainer() {
        if (mListener != null && (MentOp.MENT_WITH_ADS != mMent.getMentType())) {
            // A tap on the owner row is reported as a profile tap on the post's owner, not on its
            // writer.
            mListener.onClickedProfile(mMent.getOwner());
        }
    }
}
