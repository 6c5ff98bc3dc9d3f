/*
 * Checks on class data: whether a Clazz has a non-empty id, full name and url, which tab index a
 * URI's last path segment maps to, and whether a path list has more than one entry.
 */
package com.Lornetor.utils;

import android.net.Uri;

import com.Lornetor.model.Clazz;
import com.Lornetor.utils.validator.Validation;

import java.util.List;

public class ClassUtils {

    private static final String ALBUM_TAB = "albums";
    private static final String NOTICE_TAB = "notices";

    public static boolean canMakeTarget(final Clazz clazz) {
        return (clazz != null && Validation.isNotEmpty(clazz.getId()) && Validation.isNotEmpty(clazz.getClassFullName())
                && Validation.isNotEmpty(clazz.getUrl()));
    }

    public static int getTabPosition(final Uri uri) {
        int supportedTab = 0;

        // These guards run before the switch because switching on a null String throws
        // NullPointerException.
        if (uri == null || !Validation.isNotEmpty(uri.toString()) || uri.getLastPathSegment() == null) return supportedTab;

        // A URI ending in /notices gives 1 and one ending in /albums gives 2; any other segment
        // keeps 0.
        switch (uri.getLastPathSegment()) {
            case NOTICE_TAB:
                supportedTab = 1;
                break;
            case ALBUM_TAB:
                supportedTab = 2;
                break;
        }

        return supportedTab;
    }

    public static boolean isMoveSpecificTab(final List<String> path) {
        return (path != null && path.size() > 1);
    }
}
