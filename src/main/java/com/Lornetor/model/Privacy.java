/*
 * Carries one privacy string per posting wall as mapped from JSON, plus an enum of wall names
 * whose get() returns the wire value.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Privacy implements Serializable {
  @SerializedName("home") public String home;
  @SerializedName("classbox") public String classbox;
  @SerializedName("counseling") public String counseling;
  @SerializedName("photo_album") public String photoAlbum;
  @SerializedName("noticeboard") public String noticeboard;
  @SerializedName("news") public String news;
  @SerializedName("timeline") public String timeline;

  public enum PostWall {
    HOME("home"),
    CLASSBOX("classbox"),
    PHOTO_ALBUM("photo_album"),
    TIMELINE("timeline"),
    NEWS("news"),
    COUNSELING("counseling"),
    NOTICEBOARD("noticeboard"),
    /**
     * Unlike the other constants, this one has no matching privacy field in this class.
     */
    SERVICE_NOTICEBOARD("service_noticeboard");
    private String type;

    PostWall(String type) {
      this.type = type;
    }

    public String get() {
      return type;
    }
  }
}
