package com.Lornetor.utils.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.Lornetor.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LineLink {
    private static LineLink lineLink = null;
    private static String LineLinkURLBaseString = "line://msg/text/";

    private Context context;

    private LineLink(Context context) {
        this.context = context;
    }

    public static LineLink getLink(Context context) {
        return lineLink != null ? lineLink : new LineLink(context);
    }

    /**
     * Uses the context stored at construction, while the open methods use the context passed to
     * each call.
     */
    public boolean isAvailableIntent() {
        Uri uri = Uri.parse(LineLinkURLBaseString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() > 0);
    }

    public void openLineAppLink(Context context, String url, String message) {
        try {
            // Message and url are joined by a newline, then percent-encoded as UTF-8. For example, "a
            // b" and "c" become "a%20b%0Ac".
            String encoding = URLEncoder.encode(message + "\n" + url, "UTF-8").replace("+", "%20");
            openLineLink(context, LineLinkURLBaseString + encoding);
        } catch (UnsupportedEncodingException e) {
            AppUtils.printStackTrace(e);
        }
    }

    public void openLineAppLink(Context context, String message) {
        try {
            // URLEncoder does form encoding, turning spaces into "+"; replacing "+" with "%20"
            // makes spaces read as spaces in the URI path. A literal "+" in the text is already
            // "%2B", so it is not affected.
            String encoding = URLEncoder.encode(message, "UTF-8").replace("+", "%20");
            openLineLink(context, LineLinkURLBaseString + encoding);
        } catch (UnsupportedEncodingException e) {
            AppUtils.printStackTrace(e);
        }
    }

    private void openLineLink(Context context, String encoding) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encoding));
        // NEW_TASK lets startActivity work from a non-activity context. With it, CLEAR_TASK clears
        // any task the target activity already has before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
