/*
 * Reports whether a Privacy value holds any setting. It returns true when at least one of home,
 * classbox, counseling, photoAlbum or noticeboard is non-null and non-empty, and false otherwise,
 * including for a null Privacy.
 */
package com.Lornetor.utils.model;

import com.Lornetor.model.Privacy;

public class PrivacyUtils {

    public static boolean isValid(Privacy privacy) {
        if (privacy == null) {
            return false;
        }

        boolean underHome = privacy.home != null && !privacy.home.isEmpty();
        boolean underClassbox = privacy.classbox != null && !privacy.classbox.isEmpty();
        boolean underCounseling = privacy.counseling != null && !privacy.counseling.isEmpty();
        boolean underPhotoAlbum = privacy.photoAlbum != null && !privacy.photoAlbum.isEmpty();
        boolean underNoticeboard = privacy.noticeboard != null && !privacy.noticeboard.isEmpty();

        if (underHome || underClassbox || underCounseling || underPhotoAlbum || underNoticeboard) {
            return true;
        }

        return false;
    }

}
