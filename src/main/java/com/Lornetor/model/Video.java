/*
 * Describes a video attachment: the File fields plus a thumbnail, pixel width and height, and
 * duration, all read from JSON. The height methods scale the video to the device width from
 * ViewUtils. The normal variant subtracts padding and caps the height at a 3:4 frame, the detail
 * variant uses the full width uncapped, and the preview ignores the video's own size. getPlayTime
 * formats the duration for display, and convert builds a Video from a plain File.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.utils.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Video extends File {

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("width")
    private long width;

    @SerializedName("height")
    private long height;

    /**
     * Treated as seconds by getPlayTime.
     */
    @SerializedName("duration")
    private int duration;

    /**
     * Only url, name and size are copied; thumbnail, width, height and duration keep their
     * defaults of null or 0.
     */
    public static Video convert(File file) {
        Video video = new Video();

        video.setUrl(file.getUrl());
        video.setName(file.getName());
        video.setSize(file.getSize());

        return video;
    }

    /**
     * Both values are in dp and converted with DP2PX: PADDING is subtracted in the preview, and
     * MAX_WIDTH caps the preview width.
     */
    private static final int PADDING = 16;
    private static final int MAX_WIDTH = 640;

    /**
     * The height is width scaled by height/width, capped at four thirds of the width. With 1000 px
     * available, 1920x1080 gives 562 under a cap of 1333, and 1080x1920 gives 1777, so 1333 is
     * returned. isSpecial skips padding and the cap.
     */
    public int getHeight(Context context, long width, long height, int padding, boolean isSpecial) {

        if (isSpecial) {
            return getDetailHeight(context, width, height);
        }

        int deviceWidth = ViewUtils.getDeviceWidth(context) - (ViewUtils.DP2PX(padding));
        int threeFourth3By4 = deviceWidth * 4 / 3;
        int origin = (int) (deviceWidth * height) / (int) width;

        // never taller than a 3:4 frame
        if (threeFourth3By4 < origin) {
            return threeFourth3By4;
        }
        return origin;
    }

    /**
     * min(DP2PX(640), device width) minus DP2PX(16), times 4/3; e.g. 1000 px usable gives 1333.
     */
    public int getPreviewHeight(Context context) {

        int deviceWidth = ViewUtils.getDeviceWidth(context);
        int maxWidth = getMaxWidth(deviceWidth);
        int padding = ViewUtils.DP2PX(PADDING);
        int pixel = maxWidth - padding;

        int height = pixel * 4 / 3;

        return height;
    }

    private int getMaxWidth(int deviceWidth) {

        int maxWidth = ViewUtils.DP2PX(MAX_WIDTH);
        return Math.min(maxWidth, deviceWidth);
    }

    /**
     * The full device width is scaled by height/width with no padding and no cap, so tall videos
     * can exceed the screen height.
     */
    public int getDetailHeight(Context context, long width, long height) {

        int deviceWidth = ViewUtils.getDeviceWidth(context);
        int origin = (int) (deviceWidth * height) / (int) width;

        return origin;
    }

    public int getHeight(Context context, int padding, boolean isSpecial) {

        // The stored long dimensions are narrowed to int before delegating.
        return getHeight(context, (int) this.width, (int) this.height, padding, isSpecial);
    }

    public String getDefaultThumbnail() {

        String url = ViewUtils.getHttpUrl(this.thumbnail);

        return url;
    }

    public int getDetailHeight(Context context) {

        return getDetailHeight(context, (int) this.width, (int) this.height);
    }

    /**
     * Gives hours without padding and minutes and seconds as two digits: 3725 gives "1:02:05", 65
     * gives "01:05", and 0 or negative gives an empty string.
     */
    public String getPlayTime() {

        String duration = "";

        if (this.duration > 0) {
            int hour = this.duration / (3600);
            int min = (this.duration % 3600) / 60;
            int sec = this.duration % 60;

            if (hour > 0) {
                duration += hour + ":";
            }

            duration = duration + String.format(Locale.US, "%02d", min) + ":" + String.format(Locale.US, "%02d", sec);
        }

        return duration;
    }
}
