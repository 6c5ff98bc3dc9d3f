/*
 * Holds one photo's id, size, URL and album as mapped by Gson, and derives sized image URLs and
 * layout heights from them. The URL getters pick a variant through ImageUtils, depending on
 * whether the device is a tablet or ViewUtils reports Gingerbread. The height methods size photos
 * inside a container that is capped at 640dp wide and then loses 16dp. Equality and hashing use
 * only id.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(of = "id")
@Data
public class Photo implements Serializable {

  @SerializedName("id")           private String id;
  @SerializedName("width")        private float width;
  @SerializedName("height")       private float height;
  @SerializedName("url")          private String url;
  @SerializedName("original_url") private String src;

  @SerializedName("album_id") private String albumId;

  /**
   * Only the URL is set, so id stays null, and any two photos built this way compare equal.
   */
  public static Photo from(String url) {
    Photo photo = new Photo();
    photo.setUrl(url);
    return photo;
  }

  public String getSingleImageUrl(Context context) {
    // Tablets get the large variant, which itself drops to 640 on Gingerbread. Phones get the 640
    // variant.
    return AppUtils.isTablet(context) ? getLargeUrl() : ImageUtils.getUrl640(url);
  }

  public String getMultiImageUrl(Context context) {
    return AppUtils.isTablet(context) ? ImageUtils.getUrl640(url) : ImageUtils.getUrl320(url);
  }

  public String getOriginalUrl() {
    return ImageUtils.getUrlOriginal(url);
  }

  public String getLargeUrl() {
    // On Gingerbread each size tier steps down one level: 1280 becomes 640, 320 becomes 160 and
    // 160 becomes 80.
    return ViewUtils.isGingerbread() ? ImageUtils.getUrl640(url) : ImageUtils.getUrl1280(url);
  }

  public String getMediumUrl() {
    return ViewUtils.isGingerbread() ? ImageUtils.getUrl160(url) : ImageUtils.getUrl320(url);
  }

  public String getSmallUrl() {
    return ViewUtils.isGingerbread() ? ImageUtils.getUrl80(url) : ImageUtils.getUrl160(url);
  }

  public String getMiniUrl() {
    return ImageUtils.getUrl80(url);
  }

  /**
   * Ignores the photo's own size and returns the device width minus the padding, which is given in
   * dp and converted to pixels.
   */
  public int getWidth(Context context, int padding) {
    return ViewUtils.getDeviceWidth(context) - ViewUtils.DP2PX(padding);
  }

  public int getHeight(Context context, int thumbCount) {
    // A count of zero or less, or a zero stored width, yields 0 before any division happens.
    if (thumbCount <= 0 || getWidth() == 0) return 0;
    int containerWidth = getMaxWidth(ViewUtils.getDeviceWidth(context)) - ViewUtils.DP2PX(16);
    if (thumbCount == 1) {
      int maxHeight = containerWidth * 4 / 3;
      // For a 600px container and a 1000x2000 photo, 600*2000/1000 gives 1200, which is capped at
      // the 4:3 limit of 800.
      int calculatedHeight = (int) (containerWidth * getHeight()) / (int) getWidth();
      return calculatedHeight < maxHeight ? calculatedHeight : maxHeight;
    } else {
      // Several thumbnails split the row equally, so a 600px container over 3 gives 200.
      return containerWidth / thumbCount;
    }
  }

  public int getPreviewHeight(Context context, int thumbCount) {
    if (thumbCount <= 0) return 0;
    int containerWidth = getMaxWidth(ViewUtils.getDeviceWidth(context)) - ViewUtils.DP2PX(16);
    // Same sizing as getHeight but without the photo's ratio, so a single preview takes the full
    // 4:3 height.
    return thumbCount == 1 ? containerWidth * 4 / 3 : containerWidth / thumbCount;
  }

  private int getMaxWidth(int deviceWidth) {
    return Math.min(ViewUtils.DP2PX(640), deviceWidth);
  }

  public boolean isGoogleProfile() {
    // url must be non-null here.
    return getUrl().startsWith("content://com.google");
  }

  public boolean isGif() {
    return FileUtils.isGifType(getUrl());
  }
}
