/*
 * Holds two visibility flags, for news and noticeboards, that Gson reads from the JSON keys shown.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Menu implements Serializable {

    @SerializedName("news") private boolean visibleNews;
    @SerializedName("noticeboard") private boolean visibleNoticeboards;
}
