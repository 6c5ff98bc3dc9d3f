/*
 * Full comment row on the detail screen. bind turns a Comment into the writer's clickable name and
 * avatar, message text with mention and URL links, views for the first attached photo, file or
 * sticker, light-up controls with a count, a relative timestamp and a reply button. Taps are
 * forwarded to an ItemCommentListener, except mention links, which open the mention page directly.
 * setImageLoader must be called before bind, and setListener, setMentId and setIsCounseling before
 * it where needed; counseling mode hides the light-up controls and the reply button.
 */
package com.Lornetor.view.ment.detail.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager;
import com.Lornetor.model.Comment;
import com.Lornetor.model.File;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Sticker;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.TextSpannable;
import com.Lornetor.view.custom.ClickSpan;
import com.Lornetor.view.ments.item.content.AttachedFile;
import com.Lornetor.view.users.UsersActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_comment)
public class ItemComment extends LinearLayout {

    @ViewById(R.id.content) TextView content;
    @ViewById(R.id.comment_timestamp) TextView commentTimestamp;
    @ViewById(R.id.comment_light) TextView commentLight;
    @ViewById(R.id.comment_light_up) TextView commentLightUp;
    @ViewById(R.id.gif_tag) ImageView gifTag;
    @ViewById(R.id.attached_image) ImageView attachedImage;
    @ViewById(R.id.attached_file) AttachedFile attachedFile;
    @ViewById(R.id.profile_image) RoundedImageView profileImage;
    @ViewById(R.id.profile) TextView profile;
    @ViewById(R.id.reply) TextView reply;
    /**
     * Supplies sticker bitmaps already held, so a sticker can be shown without an image load.
     */
    @Bean StickerManager stickerManager;

    protected ImageLoader mImageLoader;
    private Comment mComment;
    private ItemCommentListener mListener;
    /**
     * When true, bind hides both light-up views and the reply button.
     */
    private boolean isCounseling;
    private String mMentId;

    protected int[] startAt;

    public ItemComment(Context context) {
        super(context);
    }

    public ItemComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ItemCommentListener listener) {
        mListener = listener;
    }

    public void setMentId(String id) {
        mMentId = id;
    }

    public void setIsCounseling(boolean isCounseling) { this.isCounseling = isCounseling; }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void bind(final int position, final Comment comment) {
        mComment = comment;
        profile.setText(mComment.getWriter().getName());
        setCommentProfile(mComment);
        mImageLoader.displayImage(mComment.getWriter().getMiniUrl(), profileImage);
        // Stored on the avatar so clickedProfile can recover the writer as a Target.
        profileImage.setTag(mComment.getWriter());

        // An empty message hides the text view. Otherwise the linked text is set as SPANNABLE so
        // its click spans stay active.
        if (Validation.isNotEmpty(mComment.getMessage())) {
            content.setVisibility(VISIBLE);
            SpannableString formatSpanned = getSpannableString(mComment.getMessage());
            content.setText(formatSpanned, TextView.BufferType.SPANNABLE);
        } else {
            content.setVisibility(GONE);
        }
        // Photo and sticker share attachedImage. showAttachSticker never hides it, so when there
        // is no sticker the visibility set by showAttachImage stands; with both, the sticker is
        // applied last.
        showAttachImage(comment);
        showAttachFile(comment);
        showAttachSticker(comment);

        // The label reads "cancel" when the user has lit up the comment, the plain button text
        // plus a dot when others have, and the plain text alone at zero. For example, not lit with
        // count 3 gives the dotted label and a count of "3". With count 0 the count view is hidden
        // below.
        if(!isCounseling) {
            if(mComment.isLitup()) {
                commentLightUp.setText(getContext().getString(R.string.btn_comment_light_up_cancel));
                commentLight.setText(String.valueOf(mComment.getLitupCount()));
            } else {
                if (mComment.getLitupCount() > 0) {
                    String lightUpText = getContext().getString(R.string.btn_comment_light_up) + " " + getContext().getString(R.string.list_lightup_dot);
                    commentLightUp.setText(lightUpText);
                    commentLight.setText(String.valueOf(mComment.getLitupCount()));
                } else{
                    commentLightUp.setText(getContext().getString(R.string.btn_comment_light_up));
                }
            }

            commentLight.setTag(position);
            commentLight.setVisibility(mComment.getLitupCount() > 0 ? VISIBLE : GONE);
        }else{
            commentLight.setVisibility(GONE);
            commentLightUp.setVisibility(GONE);
        }

        // Wraps the relative age text in the list_timestamp_dot format.
        String timestampString = ViewUtils.getDiffDateText(mComment.getCreatedAt(), getContext());
        String timestamp = getContext().getString(R.string.list_timestamp_dot, timestampString);
        commentTimestamp.setText(timestamp);

        // Reply appears only outside counseling mode and only on comments whose writer id differs
        // from the session user's id.
        if(!isCounseling &&!Validation.isSame(mComment.getWriter().getId(), Session.sharedManager().getUserId())) {
            reply.setVisibility(VISIBLE);
        }else{
            reply.setVisibility(GONE);
        }
    }

    private void setCommentProfile(Comment comment) {
        setProfileSpan(R.string.ment_profile,
                comment.getWriterTag(),
                comment.getWriter().getName());
    }

    /**
     * Renders the ment_profile format with the name coloured black_87, tagging the writer so a tap
     * reaches clickProfileListener.
     */
    private void setProfileSpan(int formatResId, Object[] tags, Object... contents) {
        TextSpannable.with(profile, false)
                .color(ContextCompat.getColor(getContext(), R.color.black_87))
                .setListener(clickProfileListener)
                .setFormat(formatResId)
                .setContents(contents)
                .setTags(tags)
                .generate();
    }

    /**
     * Only the first photo is shown, and the GIF badge follows that photo's isGif flag.
     */
    private void showAttachImage(Comment comment) {
        if(comment.hasAttachedImage()) {
            attachedImage.setVisibility(VISIBLE);
            gifTag.setVisibility(comment.getPhotos().get(0).isGif() ? VISIBLE : GONE);
            mImageLoader.displayImage(comment.getPhotos().get(0).getSingleImageUrl(getContext()), attachedImage);
        } else{
            gifTag.setVisibility(GONE);
            attachedImage.setVisibility(GONE);
        }
    }

    /**
     * Only the first file is bound, and it gets this row's listener so taps on it reach the same
     * host.
     */
    private void showAttachFile(Comment comment) {
        if(comment.hasAttachedFile()) {
            attachedFile.setVisibility(VISIBLE);
            attachedFile.setListener(mListener);
            attachedFile.bind(comment.getFiles().get(0));
        } else {
            attachedFile.setVisibility(GONE);
        }
    }

    /**
     * A sticker bitmap already held by stickerManager is shown at once; otherwise the sticker is
     * loaded at 100dp square.
     */
    private void showAttachSticker(final Comment comment) {
        if(comment.hasAttachedSticker()) {
            attachedImage.setVisibility(VISIBLE);
            Sticker sticker = comment.getStickers().get(0);
            Bitmap stickerBitmap = stickerManager.getStickerBitmap(sticker);
            if(stickerBitmap != null) {
                attachedImage.setImageBitmap(stickerBitmap);
            } else {
                ImageSize targetSize = new ImageSize(ViewUtils.DP2PX(100), ViewUtils.DP2PX(100));
                mImageLoader.loadImage(sticker.getStickerUrl(), targetSize, new SimpleImageLoadingListener() {


                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Compares by identity because this view may be rebound to another comment
                        // before the load finishes; a late bitmap must not land on the wrong row.
                        if (mComment == comment) {
                            attachedImage.setImageBitmap(loadedImage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Mentions found in the raw message are applied to the builder by convertContent. URL matching
     * then runs on the builder's resulting text, so its offsets line up with the spannable built
     * from it. LinkMovementMethod is installed once so the ClickSpans respond to taps.
     */
    private SpannableString getSpannableString(String message) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        Mentions mentions = MentionUtils.searchMentions(message);
        MentionUtils.convertContent(builder, mentions);

        SpannableString spannable = new SpannableString(builder);
        MentionUtils.setMentionLinks(getContext(), spannable, mentions, clickMentionListener);
        setUrls(spannable, builder.toString());

        MovementMethod movementMethod = content.getMovementMethod();
        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannable;
    }

    private void setUrls(SpannableString spannable, String content) {
        Pattern urlPattern = Pattern.compile("\\b((https?|ftp|file)://|www\\.)" +
                "[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*" +
                "[-a-zA-Z0-9+&@#/%=~_|]+" +
                "(\\.\\S+)");

        Matcher matcher = urlPattern.matcher(content);
        while (matcher.find()) {
            String url = matcher.group(0);
            int index = matcher.start();
            if(url.contains("...")) {
                continue;
            }
            spannable.setSpan(new ClickSpan(clickUrlListener, ContextCompat.getColor(getContext(), R.color.green_900), url), index, index + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Greys the last readMore.length() characters of content, so content must end with the
     * see-more label or other text gets coloured.
     */
    private void setReadMore(SpannableString spannable, String content) {
        String readMore = getContext().getString(R.string.btn_see_more);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_500));

        spannable.setSpan(colorSpan, content.length() - readMore.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Tags on profile spans are cast to Target.
     */
    private ClickSpan.OnClickListener clickProfileListener = new ClickSpan.OnClickListener() {


        @Override
        public void onClick(View widget, Object tag) {
            if (mListener != null) {
                mListener.onClickedProfile((Target) tag);
            }
        }
    };

    /**
     * Tags on URL spans are the matched URL strings.
     */
    private ClickSpan.OnClickListener clickUrlListener = new ClickSpan.OnClickListener() {


        @Override
        public void onClick(View widget, Object tag) {
            if (mListener != null) {
                mListener.onClickedLink((String) tag);
            }
        }
    };

    /**
     * Opens the mention page itself, even when no listener is set.
     */
    private ClickSpan.OnClickListener clickMentionListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object tag) {
            MentionUtils.moveToMentionPage(getContext(), (Mention) tag);
        }
    };

    /**
     * Passes a string tag as the comment id for the light-up users list.
     */
    private ClickSpan.OnClickListener clickUsersListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object tag) {
            if (mListener != null)
                mListener.onMoveToUsers(UsersActivity.Op.LIGHT_UP, ClientOp.TARGET_COMMENT, (String) tag);
        }
    };

    @Click(R.id.profile_image)
    public void clickedProfile(View view) {
        if (mListener != null) {
            mListener.onClickedProfile((Target) view.getTag());
        }
    }

    /**
     * Toggles the state and count locally before telling the listener, then redraws with the same
     * label rules as bind. For example, count 2 and not lit becomes lit with 3; tapping again
     * gives not lit, 2, and the dotted label.
     */
    @Click(R.id.comment_light_up)
    public void clickedLightUp() {
        int likeCount = mComment.getLitupCount();
        mComment.setLitup(!mComment.isLitup());
        mComment.setLitupCount(mComment.isLitup() ? likeCount + 1 : likeCount -1);

        if(mComment.isLitup()) {
            commentLightUp.setText(getContext().getString(R.string.btn_comment_light_up_cancel));
            commentLight.setText(String.valueOf(mComment.getLitupCount()));
        } else {
            if (mComment.getLitupCount() > 0) {
                commentLightUp.setText(getContext().getString(R.string.btn_comment_light_up) + " " + getContext().getString(R.string.list_lightup_dot));
                commentLight.setText(String.valueOf(mComment.getLitupCount()));
            } else {
                commentLightUp.setText(getContext().getString(R.string.btn_comment_light_up, ""));
            }
        }

        commentLight.setVisibility(mComment.getLitupCount() > 0 ? VISIBLE : GONE);
        if(mListener != null) {
            mListener.onClickedLightUp(mComment, ClientOp.TARGET_COMMENT, mComment.getId());
        }
    }

    /**
     * Opens the users who lit up this comment, identified by the comment id.
     */
    @Click(R.id.comment_light)
    public void clickedLight(View view) {
        if (mListener != null) {
            mListener.onMoveToUsers(UsersActivity.Op.LIGHT_UP, ClientOp.TARGET_COMMENT, mComment.getId());
        }
    }

    /**
     * Builds a user mention of the writer for the listener to use when starting a reply.
     */
    @Click(R.id.reply)
    public void clickedReply() {
        if(mListener != null) {
            final Mention mention = new Mention(Mention.Type.USER, mComment.getWriter().getId(), mComment.getWriter().getName());
            mListener.onClickedReply(mention);
        }
    }

    /**
     * A tap does nothing when the comment has a sticker. For photos, the comment id and its photo
     * list go to the listener.
     */
    @Click(R.id.attached_image)
    public void clickedAttachedImage() {
        if(mComment.getStickers().isEmpty()) {
            mListener.onClickedCommentAttachedImage(mComment.getId(), mComment.getPhotos());
        }
    }

}
