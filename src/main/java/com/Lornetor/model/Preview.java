/*
 * Builds a Ment that stands for a post being uploaded, reading its content from the post Intent's
 * extras. with() decodes the params extra into PostParams and copies owner, writer, privacy,
 * message, wall and topic. It then loads at most one attachment kind, checking photos, then files,
 * then videos. The has* checks read the stored Intent, so intent must be set before they run.
 */
package com.Lornetor.model;

import android.content.Intent;

import com.Lornetor.model.MentOp;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.params.PostParams;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class Preview extends Ment {

  /**
   * hasPhotos, hasFiles and hasVideos read this and throw if it is null, as it is in the blank
   * fallback Preview.
   */
  private Intent intent;
  private String albumId;
  private boolean isUploading;
  /**
   * Starts true and is cleared only when the intent carries no photos, files or videos extra.
   */
  private boolean hasAttachments = true;

  public boolean isPostedAlbum() {
    return PostWall.ALBUM.equals(getPostWall());
  }

  public boolean isPostedHome() {
    return PostWall.HOME.equals(getPostWall());
  }

  /**
   * id is stored as a string. Any RuntimeException while reading the intent yields a blank
   * Preview whose intent is null.
   */
  public static Preview with(Intent intent, int id) {
    ViewUtils.printInent(intent);
    Preview previewMent;
    try {
      previewMent = new Preview();
      previewMent.setIntent(intent);
      previewMent.setId(String.valueOf(id));
      previewMent.setType(MentOp.MENT_PREVIEW.toString());
      // A missing params extra makes Gson return null, and a malformed one throws
      // JsonSyntaxException. Either way execution ends in the catch block below.
      PostParams postParams = new Gson().fromJson(intent.getStringExtra("params"), PostParams.class);

      if (Validation.isNotEmpty(postParams.getAlbum())) {
        previewMent.setAlbumId(postParams.getAlbum());
      }
      previewMent.setOwner(postParams.getOwner());
      // A school owner is also the writer. Any other owner type uses the session user as writer.
      if ("school".equals(postParams.getOwner().getType())) {
        previewMent.setWriter(postParams.getOwner());
      } else {
        previewMent.setWriter(Target.convert(Session.sharedManager().getUser()));
      }
      previewMent.setPrivacy(postParams.getPrivacy());

      if (Validation.isNotEmpty(postParams.getMessage())) {
        previewMent.setMessage(postParams.getMessage());
        previewMent.setEllipsedContent();
      }

      previewMent.setCreatedAt(0L);
      previewMent.setPostWall(postParams.getPostWall());
      previewMent.setTopic(postParams.getTopic());

      // Only the first kind present is loaded, so an intent with both photos and videos sets only
      // photos.
      if (previewMent.hasPhotos()) {
        CLog.e("hasPhotos");
        String photos = intent.getStringExtra("photos");
        previewMent.setPhotos(new Gson().fromJson(photos, Photos.class));
      } else if (previewMent.hasFiles()) {
        CLog.e("hasFiles");
        String files = intent.getStringExtra("files");
        previewMent.setFiles(new Gson().fromJson(files, Files.class));
      } else if (previewMent.hasVideos()) {
        CLog.e("hasVideos");
        String videos = intent.getStringExtra("videos");
        previewMent.setVideos(new Gson().fromJson(videos, Videos.class));
      } else {
        CLog.e("no attachment");
        previewMent.setHasAttachments(false);
      }
    } catch (RuntimeException e) {
      AppUtils.printStackTrace(e);
      previewMent = new Preview();
    }
    return previewMent;
  }

  public boolean hasPhotos() {
    // An extra counts as present only when it is non-empty.
    return Validation.isNotEmpty(intent.getStringExtra("photos"));
  }

  public boolean hasFiles() {
    return Validation.isNotEmpty(intent.getStringExtra("files"));
  }

  public boolean hasVideos() {
    return Validation.isNotEmpty(intent.getStringExtra("videos"));
  }

  public Ment convert() {
    // Returns this same instance typed as Ment, so nothing is copied.
    return this;
  }

  /**
   * Wire names for post walls. isPostedAlbum and isPostedHome compare these constants with
   * getPostWall by equals.
   */
  public enum PostWall {
    HOME("home"),
    ALBUM("photo_album"),
    TIMELINE("timeline"),
    NEWS("news");
    private String postWall;

    PostWall(String postWall) {
      this.postWall = postWall;
    }

    public String get() {
      return postWall;
    }
  }
}
