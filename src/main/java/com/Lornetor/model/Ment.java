/*
 * Ment models one post: Gson fills it from the server's JSON, and the static factories also build
 * one from a Share, a PhotoMent or a list of photo posts. After the Gson pass, fromJson adds data
 * that needs more than plain field mapping: the shortened message, the nested share, the loaded
 * replies and the topic colours. getMentType turns the top-level type, photo counts and share
 * details into a MentOp, and that MentOp's id becomes the view type. The remaining methods answer
 * permission questions from mentAccess and build display strings, icons and colours from the
 * counts with Android resources.
 */
package com.Lornetor.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.Lornetor.R;
import com.Lornetor.model.MentOp;
import com.Lornetor.model_list.Comments;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.model.MentUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

/**
 * Lombok generates accessors, toString, equals and hashCode, but equality and hash use only id, so
 * two instances with the same id are equal whatever their other fields hold.
 */
@Data
@EqualsAndHashCode(of = {"id"})
public class Ment implements Serializable {
    @Setter
    private boolean counseling;
    // Has no JSON name of its own; fromJson fills it from the "comments" object, and it stays null
    // when that object is absent, which the comment helpers below check for.
    @Setter
    private Comments replies;
    @Setter @SerializedName(value = "id") private String id;
    @Setter @SerializedName(value = "type") private String type;
    @Setter @SerializedName(value = "owner") private Target owner;
    @Setter @SerializedName(value = "postwall") private String postWall;
    @Setter @SerializedName(value = "writer") private Target writer;
    @Setter @SerializedName(value = "message") private String message;
    @Setter @SerializedName(value = "message_text") private String messageText;
    // Derived from message by setEllipsedContent, not read under a JSON key of its own.
    @Setter private String ellipsedMessage;
    @Setter @SerializedName(value = "photos") private Photos photos;
    @Setter @SerializedName(value = "files") private Files files;
    @Setter @SerializedName(value = "videos") private Videos videos;
    // Holds the raw server value; the hand-written getCreatedAt replaces Lombok's getter and
    // returns it converted through ViewUtils.getTimestamp.
    @Setter @SerializedName(value = "created_at") private long createdAt;
    @Setter @SerializedName(value = "privacy") private String privacy;
    @Setter @SerializedName(value = "is_announced") private boolean announced;
    @Setter @SerializedName(value = "is_favorited") private boolean favorited;
    // Lombok drops the "is" prefix of a boolean field, so the accessors for this field are
    // isLitup() and setLitup().
    @Setter @SerializedName(value = "is_litup") private boolean isLitup;
    @Setter @SerializedName(value = "is_notice") private boolean notice;
    @Setter @SerializedName(value = "litup_people") private LitupPeople litupPeople;
    // fromJson overwrites whatever Gson put here with the Share built by setShareMent whenever
    // shared_content has a data member.
    @Setter @SerializedName(value = "shared_content") private Share share;
    // Permission flags from the server; every can* method that reads it returns false when it is
    // null.
    @Setter @SerializedName(value = "access") private MentAccess mentAccess;
    @Setter @SerializedName(value = "topic") private Topic topic;
    @Setter @SerializedName(value = "comments_count") private int commentsCount;
    @Setter @SerializedName(value = "litup_count") private int litupCount;
    @Setter @SerializedName(value = "shared_count") private int sharedCount;

    // Copies only type, id, writer, owner, message and privacy, so counts stay 0, attachments stay
    // null and ellipsedMessage is not computed.
    public static Ment convert(Share share) {
        Ment ment = new Ment();
        ment.setType(share.getType());
        ment.setId(share.getId());
        ment.setWriter(share.getWriter());
        ment.setOwner(share.getOwner());
        ment.setMessage(share.getMessage());
        ment.setPrivacy(share.getPrivacy());
        return ment;
    }

    // Round-trips through JSON, so only fields whose serialized names match between PhotoMent and
    // Ment carry over; ellipsedMessage is not computed here.
    public static Ment convert(PhotoMent photoMent) {
        Gson gson = new Gson();
        Ment ment = gson.fromJson(gson.toJson(photoMent), Ment.class);
        return ment;
    }

    // Steps run in order: Gson mapping, message shortening, share, replies, then topic colours. A
    // ClassCastException or JsonSyntaxException at any step is logged and replaced by a blank
    // Ment, so a partly filled object is never returned.
    public static Ment fromJson(JsonObject jsonObject) {
        Ment ment;
        try {
            Gson gson = new Gson();
            ment = gson.fromJson(jsonObject, Ment.class);
            // Must follow the Gson call, because it reads the message that call has just set.
            ment.setEllipsedContent();

            // getAsJsonObject returns null for a missing member and throws ClassCastException when
            // the member is not an object, which the catch below handles.
            JsonObject sharedObject = jsonObject.getAsJsonObject().getAsJsonObject("shared_content");
            if (sharedObject != null && sharedObject.has("data")) ment.setShareMent(sharedObject);
            JsonObject commentsObject = jsonObject.getAsJsonObject().getAsJsonObject("comments");
            if (commentsObject != null) ment.setReplies(Comments.fromJson(commentsObject));

            // Colours are converted only when the topic has a non-empty id, the same test hasTopic
            // uses.
            if (ment.getTopic() != null && Validation.isNotEmpty(ment.getTopic().getId())) {
                ment.getTopic().convertBGColor();
                ment.getTopic().convertFontColor();
            }
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            ment = new Ment();
        }

        return ment;
    }

    // The first element itself becomes the result and is changed in place, so the list needs at
    // least one element whose photos are non-null. Each later element gives only its first photo;
    // for example, elements holding [a], [b] and [c] yield one Ment with photos [a, b, c].
    public static Ment fromPhotoMents(PhotoMents photoMents) {
        Ment ment = photoMents.get(0);
        ment.setEllipsedContent();
        for (int i = 1; i < photoMents.size(); i++) {
            ment.getPhotos().add(photoMents.get(i).getPhotos().get(0));
        }
        return ment;
    }

    // Cuts the message after 200 characters or after its 10th line, without splitting a mention
    public void setEllipsedContent() {
        String messageToEllipsis = getMessage();
        if (messageToEllipsis == null) {
            setEllipsedMessage(null);
            return;
        }
        // The length rule is checked first, so a message over 200 characters is cut by characters
        // even when it also has many lines.
        if (messageToEllipsis.length() > 200) {
            messageToEllipsis = getEllipsedContentWithoutUncompletedMention(messageToEllipsis, 200);
        } else if (messageToEllipsis.split("\n").length >= 11) {
            int ellipsedLength = messageToEllipsis.indexOf("\n");
            for (int i = 0; i < 9; i ++) {
                ellipsedLength = messageToEllipsis.indexOf("\n", ellipsedLength + 1);
            }

            messageToEllipsis = getEllipsedContentWithoutUncompletedMention(messageToEllipsis, ellipsedLength);
        }

        // When neither rule applies the full message is stored, so ellipsedMessage is null only
        // when message is null.
        setEllipsedMessage(messageToEllipsis);
    }

    private String getEllipsedContentWithoutUncompletedMention(String message, int length) {
        // The end index comes from MentionUtils.searchMentions given the wanted cut length, and
        // the substring ends exactly at the index it returns.
        int lastMentionIndexInEllipsedContent = MentionUtils.searchMentions(message, length);

        return message.substring(0, lastMentionIndexInEllipsedContent);
    }

    // The "data" member holds the shared content and the outer "type" becomes its shareType. A
    // nested shared_content with data inside it becomes the sharedLink. On a parse error this logs
    // it and leaves the current share unchanged.
    public void setShareMent(JsonObject jsonObject) {
        try{
            Gson gson = new Gson();
            Share share = gson.fromJson(jsonObject.getAsJsonObject("data"), Share.class);
            JsonObject linkObject = jsonObject.getAsJsonObject("data").getAsJsonObject("shared_content");
            if (linkObject != null && linkObject.has("data")) {
                Share sharedLink = gson.fromJson(linkObject.getAsJsonObject("data"), Share.class);
                // The nested type is what hasSharedLink compares with "link".
                sharedLink.setShareType(linkObject.get("type").getAsString());

                share.setSharedLink(sharedLink);
            }

            // The share type is set before setEllipsed runs and before the share is attached, so
            // readers of share see a fully built object.
            share.setShareType(jsonObject.get("type").getAsString());
            share.setEllipsed();
            setShare(share);
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
    }

    // Reverses the caller's list in place, then inserts each item at the front, so the older
    // comments end up before the loaded ones in their original order. For example, replies [c, d]
    // and comments [a, b] become [a, b, c, d]. replies must already be non-null.
    public void setOlderComments(Comments comments) {
        Collections.reverse(comments);
        for (Comment comment : comments) {
            getReplies().add(0, comment);
        }
    }

    // Appends in the given order after the loaded replies; replies must be non-null.
    public void setNewerComments(Comments comments) {
        for (Comment comment : comments) {
            getReplies().add(comment);
        }
    }

    // The checks run in order and the first match wins. A "photo" post with more than one photo
    // gives the images variant, and zero or one photo gives the single-image variant. Each "share"
    // branch needs share to be set. A "ment" share whose own type matches none of its cases, and
    // any unknown type, fall through to MENT_ONLY_TEXT. For example, type "share" with shareType
    // "ment", a share type of "share" and a sharedLink of type "link" gives
    // MENT_INCLUDING_SHARE_WITH_LINK.
    public MentOp getMentType() {
        if ("ads".equals(getType())) {
            return MentOp.MENT_WITH_ADS;
        } else if ("photo".equals(getType()) && havePhotos()) {
            return MentOp.MENT_WITH_IMAGES;
        } else if ("photo".equals(getType()) && !havePhotos()) {
            return MentOp.MENT_WITH_IMAGE;
        } else if ("file".equals(getType())) {
            return MentOp.MENT_WITH_FILES;
        } else if ("video".equals(getType())) {
            return MentOp.MENT_WITH_VIDEO;
        } else if ("share".equals(getType()) && share != null && "link".equals(share.getShareType())) {
            return MentOp.MENT_WITH_LINK;
        } else if ("share".equals(getType()) && share != null && "photo".equals(share.getShareType())) {
            return MentOp.MENT_INCLUDING_SHARE_WITH_IMAGE;
        } else if ("share".equals(getType()) && share != null && "ment".equals(share.getShareType())) {
            if ("text".equals(share.getType())) {
                return MentOp.MENT_INCLUDING_SHARE_WITH_TEXT;
            } else if ("event".equals(share.getType())) {
                return MentOp.MENT_INCLUDING_SHARE_WITH_TEXT;
            } else if ("photo".equals(share.getType()) && haveSharedPhotos()) {
                return MentOp.MENT_INCLUDING_SHARE_WITH_IMAGES;
            } else if ("photo".equals(share.getType()) && !haveSharedPhotos()) {
                return MentOp.MENT_INCLUDING_SHARE_WITH_IMAGE;
            } else if ("share".equals(share.getType()) && hasSharedLink()) {
                return MentOp.MENT_INCLUDING_SHARE_WITH_LINK;
            } else if ("share".equals(share.getType())) {
                return MentOp.MENT_INCLUDING_SHARE_WITH_TEXT;
            }
        } else if ("preview".equals(getType())) {
            return MentOp.MENT_PREVIEW;
        } else if ("review_prompt".equals(getType())) {
            return MentOp.MENT_REVIEW_PROMPT;
        }

        return MentOp.MENT_ONLY_TEXT;
    }

    // Recomputes getMentType on every call instead of caching it.
    public int getViewType() {
        return getMentType().getId();
    }

    public boolean isShareType() {
        return "share".equals(getType());
    }

    public boolean hasAttachType() {
        return "photo".equals(getType()) || "file".equals(getType());
    }

    // Reads share without a null check, so call it only when the post carries a share; isLinkShare
    // below has the same need.
    public boolean isLinkType() {
        return "share".equals(getType()) && "link".equals(share.getShareType());
    }

    public boolean isLinkShare() {
        return "share".equals(getType()) && "ment".equals(share.getShareType()) && "share".equals(share.getType());
    }

    public boolean isPhotoType() {
        return "photo".equals(getType());
    }

    public boolean isFileType() {
        return "file".equals(getType());
    }

    // Tests the shared post's own type rather than its shareType, and dereferences share
    // unguarded.
    public boolean isPhotoShare() {
        return "share".equals(getType()) && "photo".equals(getShare().getType());
    }

    public boolean isPostShare() {
        return getShare() != null && "share".equals(getType()) && "ment".equals(getShare().getType());
    }

    public boolean isVideoType() {
        return "video".equals(getType());
    }

    public boolean isPostedToOwner() {
        // A substring test: the owner type passes when it appears anywhere in
        // "class/user/tingclass/school", such as "user" or "school".
        return getOwner() != null && "class/user/tingclass/school".contains(getOwner().getType());
    }

    public boolean isPostedToUser() {
        // Also a substring test, against "user" alone.
        return getOwner() != null && "user".contains(getOwner().getType());
    }

    public boolean isPostedAtGroup() {
        return getOwner() != null && "class/tingclass/school".contains(getOwner().getType());
    }

    public boolean isPostedMine() {
        // Compares owner id with writer id, so writer and the owner's id must be non-null.
        return getOwner() != null && getOwner().getId().equals(getWriter().getId());
    }

    public boolean isPostedSpecially() {
        // The writer type passes when it appears within "class/school".
        return getWriter() != null && getWriter().getType() != null && "class/school".contains(getWriter().getType());
    }

    public boolean isCounseling() {
        // Derived from postWall equal to "counseling", not from the boolean field of the same
        // name.
        return "counseling".equals(getPostWall());
    }

    public int getPhotSize() {
        // Returns 0 when there is no photo list, so callers need no null check.
        return getPhotos() != null ? getPhotos().size() : 0;
    }

    public int getSharedPhotoSize() {
        return getShare() != null && getShare().getPhotos() != null ? getShare().getPhotos().size() : 0;
    }

    public boolean hasPhoto() {
        // Exactly one photo; havePhotos below needs more than one, so a post with zero photos
        // satisfies neither.
        return getPhotos() != null && getPhotos().size() == 1;
    }

    public boolean havePhotos() {
        return getPhotos() != null && getPhotos().size() > 1;
    }

    public boolean hasSharedPhoto() {
        return getShare() != null && getShare().getPhotos() != null && getShare().getPhotos().size() == 1;
    }

    public boolean haveSharedPhotos() {
        return getShare() != null && getShare().getPhotos() != null && getShare().getPhotos().size() > 1;
    }

    public boolean hasVideo() {
        // Case-insensitive type check, and it looks at the files list rather than videos.
        return "video".equalsIgnoreCase(getType()) && getFiles() != null && !getFiles().isEmpty();
    }

    public boolean hasTopic() { return getTopic() != null && Validation.isNotEmpty(getTopic().getId()); }

    public boolean hasSharedLink() { return getShare() != null && getShare().getSharedLink() != null && "link".equals(share.getSharedLink().getShareType()); }

    public boolean haveFiles() { return getFiles() != null && !getFiles().isEmpty(); }

    public boolean hasShare() { return getShare() != null; }

    public boolean haveComments() {
        return getReplies() != null && !getReplies().isEmpty();
    }

    // With announce permission, exactly one of canDoAnnounce and canCancelAnnounce is true, chosen
    // by the announced flag; counselling posts allow neither.
    public boolean canDoAnnounce() { return !isCounseling() && getMentAccess() != null && getMentAccess().isAnnounce() && !isAnnounced(); }

    public boolean canCancelAnnounce() { return !isCounseling() && getMentAccess() != null && getMentAccess().isAnnounce() && isAnnounced(); }

    public boolean canDelete() { return getMentAccess() != null && getMentAccess().isDelete(); }

    public boolean canEdit() { return getMentAccess() != null && getMentAccess().isModify(); }

    public boolean canReport() { return getMentAccess() != null && getMentAccess().isReport(); }

    // Reads the owner type unguarded; returns false for school-owned posts, notices and
    // counselling posts.
    public boolean canChangePrivacy() { return getMentAccess() != null && getMentAccess().isModifyPrivacy() && !isCounseling() && !getOwner().getType().equals("school") && !isNotice(); }

    public boolean canChangeTopic() {return !isCounseling() && getMentAccess() != null &&  getMentAccess().isTopic(); }

    // canFavorite and canCancelFavorite are mutually exclusive by the favorited flag, and both are
    // false on counselling posts.
    public boolean canFavorite() { return !isCounseling() && !isFavorited(); }

    public boolean canCancelFavorite() { return !isCounseling() && isFavorited(); }

    public boolean isOnlyAttachPhoto() {
        // True only for owners of type "user" or "tingclass"; a null owner or type gives false.
        return (getOwner() != null
                && getOwner().getType() != null
                && ("user".equals(getOwner().getType()) || "tingclass".equals(getOwner().getType())));
    }

    public Object[] getWriterTag() { return new Object[] {getWriter()}; }

    // Order is writer, owner, then the shared post's owner; getShareParams returns their names in
    // the same order, so the two arrays stay parallel. The share must be non-null.
    public Object[] getShareTags() { return new Object[] {getWriter(), getOwner(), getShare().getOwner()};}

    public Object[] getShareParams(){
        return new String[] {getWriter().getName(), getOwner().getName(), getShare().getOwner().getName()};
    }

    // Matches getOwnerParams position for position: writer first, then owner.
    public Object[] getOwnerTags() { return new Object[] {getWriter(), getOwner()};}

    public Object[] getOwnerParams(){
        return new String[] {getWriter().getName(), getOwner().getName()};
    }

    public boolean isPublicPrivacy() {
        // A null privacy counts as not public, and the comparison ignores case.
        return getPrivacy() == null ? false : getPrivacy().equalsIgnoreCase("public");
    }

    // "public" gives the public icon and "only you" or "private" give the private icon; any other
    // value falls to the friend icon. privacy must be non-null.
    public Drawable getPrivacyDrawable(Context context) {
        if ( getPrivacy().equalsIgnoreCase("public") ) {
            return ContextCompat.getDrawable(context, R.drawable.ic_post_public);
        } else if (getPrivacy().equalsIgnoreCase("only you") || getPrivacy().equalsIgnoreCase("private")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_post_private);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.ic_post_friend);
        }
    }

    public String getClassPrivacy(Context context) {
        String privacy = "";
        // Indexes outside 1 to 6 match no case and return the empty string.
        switch (MentUtils.getPrivacyIndex(getPrivacy())) {
            case 1 :
                privacy = context.getString(R.string.label_post_privacy_teachers_students);
                break;
            case 2 :
                privacy = context.getString(R.string.label_post_privacy_teachers_parents);
                break;
            case 3 :
                privacy = context.getString(R.string.label_post_privacy_students_parents);
                break;
            case 4 :
                privacy = context.getString(R.string.label_post_privacy_teachers);
                break;
            case 5 :
                privacy = context.getString(R.string.label_post_privacy_students);
                break;
            case 6 :
                privacy = context.getString(R.string.label_post_privacy_parents);
                break;
        }

        return privacy;
    }

    public String getCommentNumber(Context context) {
        // Zero or a negative count gives the plain label, 1 the singular format, and more the
        // plural; for example, 3 formats btn_comment_with_count_pl with 3.
        return getCommentsCount() > 0 ?
                getCommentsCount() == 1 ? String.format(context.getString(R.string.btn_comment_with_count), getCommentsCount()) :
                String.format(context.getString(R.string.btn_comment_with_count_pl), getCommentsCount())
                : context.getString(R.string.btn_comment);
    }

    public String getSharedNumber(Context context) {
        // A count of zero gives an empty string, so no share text is shown.
        return  getSharedCount() > 0 ?
                getSharedCount() == 1 ? String.format(context.getString(R.string.btn_share_with_count), getSharedCount()) :
                        String.format(context.getString(R.string.btn_share_with_count_pl), getSharedCount())
                : "";
    }

    public String getLitupNumber(Context context) {
        // Passes the count straight into one format string, with no singular or plural choice.
        return context.getString(R.string.count_lightup, getLitupCount());
    }

    public int getLightUpDrawable() {
        return isLitup() ? R.drawable.ic_post_light_active : R.drawable.ic_post_light_normal;
    }

    public int getLightUpColor(Context context) {
        return isLitup() ?
                ContextCompat.getColor(context, R.color.green_500) :
                ContextCompat.getColor(context, R.color.grey_600);
    }

    public boolean hasLightUpPeopleInfo() { return getLitupPeople() != null; }

    // Friends are added before others, so index 0 is the first friend whenever any friend exists,
    // which getLightUp depends on when it shows a friend's name.
    private ArrayList<User> getAllLightUpPeople() {
        ArrayList<User> allLightUpPeople = new ArrayList<>();
        if (getLitupPeople() != null && getLitupPeople().getFriends() != null) allLightUpPeople.addAll(getLitupPeople().getFriends());
        if (getLitupPeople() != null && getLitupPeople().getOthers() != null) allLightUpPeople.addAll(getLitupPeople().getOthers());
        return allLightUpPeople;
    }

    public boolean isLightUpZero() { return getLitupCount() == 0; }

    public boolean isLightUpOnlyOne() {
        return getLitupCount() == 1;
    }

    public boolean isLightUpOnlyTwoPeople() {
        return getLitupCount() == 2;
    }

    public String getLightUpOnlyOne(Context context) {
        ArrayList<User> allLightUpPeople = getAllLightUpPeople();
        // When the current user lit the post the "you" message is used; otherwise the first known
        // person is named, or an empty name is given if none is listed.
        return  isLitup() ? context.getString(R.string.message_lightup_you_android) :
                context.getString(R.string.message_lightup_a_android, !allLightUpPeople.isEmpty() ? allLightUpPeople.get(0).getName() : "");
    }

    public String getLightUpOnlyTwo(Context context) {
        ArrayList<User> allLightUpPeople = getAllLightUpPeople();
        // If the user lit it, the one listed person is named, or the fallback shows count minus 1,
        // which is 1. Otherwise two listed people are named, or the count message is used when
        // fewer than two are known.
        return isLitup() ?
                allLightUpPeople.size() >= 1 ?
                        context.getString(R.string.message_lightup_you_and_a_android, allLightUpPeople.get(0).getName()) :
                        context.getString(R.string.message_lightup_you_a_and_n_others_android, getLitupCount() - 1) :
                allLightUpPeople.size() >= 2 ?
                        context.getString(R.string.message_lightup_a_and_b_android, allLightUpPeople.get(0).getName(), allLightUpPeople.get(1).getName()) :
                        context.getString(R.string.message_lightup_n_others_android, getLitupCount());
    }

    public String getLightUp(Context context) {
        ArrayList<User> allLightUpPeople = getAllLightUpPeople();
        // Needs litupPeople non-null. For example, if the user lit a post with count 5 and friends
        // are known, it shows the first name and 5 - 2 = 3 others. If the user did not, it shows
        // the first name and 4 others. Without friends only counts are shown.
        return isLitup() ?
                (getLitupPeople().getFriends() != null && getLitupPeople().getFriends().size() >= 1) ?
                        context.getString(R.string.message_lightup_you_a_b_and_n_others_android, allLightUpPeople.get(0).getName(), getLitupCount() - 2) :
                        context.getString(R.string.message_lightup_you_a_and_n_others_android, getLitupCount() - 1) :
                (getLitupPeople().getFriends() != null && getLitupPeople().getFriends().size() >= 1) ?
                        context.getString(R.string.message_lightup_a_and_n_others_android, allLightUpPeople.get(0).getName(), getLitupCount() - 1) :
                        context.getString(R.string.message_lightup_n_other_android, getLitupCount());
    }

    public boolean isNoSharePeople() { return getSharedCount() == 0; }

    public String getSharePeople(Context context) {
        // Exactly 1 uses the singular string and every other count, including 0, uses the plural
        // one.
        return getSharedCount() == 1 ?
                context.getString(R.string.count_shared_android, getSharedCount()) :
                context.getString(R.string.count_shared_pl_android, getSharedCount());
    }

    public boolean hasRemainComments() {
        // Compares the server total with the replies loaded so far; for example, 12 total and 5
        // loaded leaves 7 remaining.
        return getReplies() != null && getCommentsCount() - getReplies().size() > 0;
    }

    public boolean hasComments() {
        // Same test as haveComments.
        return getReplies() != null && !getReplies().isEmpty();
    }

    public String getToRemainComments(Context context) {
        if (getReplies() == null) {
            return "";
        } else {
            // Shows at most 10; for example, commentsCount 25 with 3 loaded gives min(22, 10) =
            // 10.
            return context.getString(R.string.btn_view_more_comments_android, Math.min(getCommentsCount() - getReplies().size(), 10));
        }
    }

    public boolean[] getCurrentPriavacies() {
        // Substring flags in the order teacher, student, parent; a privacy containing "teacher"
        // and "parent" gives [true, false, true]. privacy must be non-null.
        return new boolean[] {
                getPrivacy().contains("teacher"),
                getPrivacy().contains("student"),
                getPrivacy().contains("parent")
        };
    }

    public Integer[] getSelectedPrivacies() {
        // Same tests as indexes 0, 1 and 2; the example above gives [0, 2].
        ArrayList<Integer> selections = new ArrayList<>();
        if(getPrivacy().contains("teacher")){
            selections.add(0);
        }
        if(getPrivacy().contains("student")){
            selections.add(1);
        }
        if(getPrivacy().contains("parent")){
            selections.add(2);
        }
        return selections.toArray(new Integer[selections.size()]);
    }

    public String getPrivacyToChangePrivacy(Context context, Object values) {
        // values must be an ArrayList for class and tingclass owners and a String for user owners,
        // or the cast fails; any other owner type returns "".
        if ("class".equals(getOwner().getType())) {
            return Clazz.getPrivacyToChangePrivacy(context, (ArrayList) values);
        } else if ("user".equals(getOwner().getType())) {
            return User.getPrivacyToChangePrivacy(context, (String) values);
        } else if ("tingclass".equals(getOwner().getType())) {
            return Ting.getPrivacyToChangePrivacy(context, (ArrayList) values);
        }

        return "";
    }

    public long getCreatedAt() {
        // Lombok skips its own getter because this one exists, so every reader, getCreatedDate
        // included, sees the converted value.
        return ViewUtils.getTimestamp(createdAt);
    }

    public String getCreatedDate(Context context) {
        // Joda's DateTime(long) reads the value as milliseconds since the epoch.
        return ViewUtils.getDateStringFromFormatter(new DateTime(getCreatedAt()).toDate(), context.getString(R.string.time_y_m_d_t_normal));
    }
}
