/*
 * Extends Ment with a selection flag and with ways to build one from raw JSON, from another Ment,
 * or from a single photo id and URL. Its helpers choose a thumbnail or image URL from the first
 * photo, falling back to the first video.
 */
package com.Lornetor.model;

import com.Lornetor.model_list.Comments;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class PhotoMent extends Ment {

  /**
   * Part of equals, hashCode and toString through the Lombok annotations, together with the Ment
   * fields.
   */
  private boolean selected;

  public static PhotoMent fromJsonByPhoto(JsonObject obj) {
    PhotoMent photoMent;
    try {
      // Gson fills the mapped fields first. Shared content and comments are then set from the raw
      // object through their own setters.
      photoMent = new Gson().fromJson(obj, PhotoMent.class);
      JsonObject shareContent = obj.getAsJsonObject().getAsJsonObject("shared_content");
      // Shared content is attached only when it carries a data member.
      if (shareContent != null && shareContent.has("data")) photoMent.setShareMent(shareContent);
      JsonObject commentsObj = obj.getAsJsonObject().getAsJsonObject("comments");
      if (commentsObj != null) photoMent.setReplies(Comments.fromJson(commentsObj));
      // Topic colours are converted only for a topic with a non-empty id.
      if (photoMent.getTopic() != null && Validation.isNotEmpty(photoMent.getTopic().getId())) {
        photoMent.getTopic().convertBGColor();
        photoMent.getTopic().convertFontColor();
      }
    } catch (ClassCastException | JsonSyntaxException e) {
      AppUtils.printStackTrace(e);
      photoMent = new PhotoMent();
    }
    return photoMent;
  }

  public static PhotoMent convert(Ment ment) {
    Gson gsonObj  = new Gson();
    // Round-trips through JSON, so only the fields Gson serializes from the Ment carry over into
    // the new PhotoMent.
    PhotoMent photoMent  = gsonObj.fromJson(gsonObj.toJson(ment), PhotoMent.class);
    return photoMent;
  }

  /**
   * The result holds exactly one Photo with the given id and url, and nothing else is set.
   */
  public static PhotoMent from(String photoId, String url) {
    Photo photo = new Photo();
    photo.setId(photoId);
    photo.setUrl(url);
    PhotoMent photoMent = new PhotoMent();
    photoMent.setPhotos(new Photos());
    photoMent.getPhotos().add(photo);
    return photoMent;
  }

  public String getSmallUrl() {
    // Photos take precedence over videos. With neither, the empty string is returned.
    if (getPhotos() != null && !getPhotos().isEmpty()) {
      return getPhotos().get(0).getSmallUrl();
    } else if (getVideos() != null && !getVideos().isEmpty()) {
      return ViewUtils.getHttpUrl(getVideos().get(0).getDefaultThumbnail());
    }
    return "";
  }

  public String getMediumUrl() {
    if (getPhotos() != null && !getPhotos().isEmpty()) {
      return getPhotos().get(0).getMediumUrl();
    } else if (getVideos() != null && !getVideos().isEmpty()) {
      return ViewUtils.getHttpUrl(getVideos().get(0).getDefaultThumbnail());
    }
    return "";
  }

  public boolean isContainPhoto() {
    return getPhotos() != null && !getPhotos().isEmpty();
  }

  public boolean isContainVideo() {
    return getVideos() != null && !getVideos().isEmpty();
  }

  public boolean isGif() {
    // Only the first photo decides, and getPhotos must be non-null here.
    return getPhotos().size() > 0 ? getPhotos().get(0).isGif() : false;
  }

  public String getImageUrl() {
    // A video thumbnail wins and is returned as is, without the getHttpUrl step used by
    // getSmallUrl. Otherwise a first photo must exist.
    return isContainVideo() ? getVideos().get(0).getDefaultThumbnail()
        : getPhotos().get(0).getLargeUrl();
  }
}
