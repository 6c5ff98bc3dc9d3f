/*
 * Holds a school's access settings for news, noticeboard and management, read by Gson.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class SchoolAccess implements Serializable {
    @SerializedName("news") Access news;
    @SerializedName("noticeboard") Access noticeboard;
    @SerializedName("management") Access management;
}
