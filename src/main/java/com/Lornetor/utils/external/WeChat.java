/*
 * Shares plain text to WeChat. It checks that the package com.tencent.mm is installed, then starts
 * a chooser over an ACTION_SEND text/plain intent limited to that package. The url overload joins
 * the message and url with a newline and takes the same path. When the package is missing, a short
 * toast is shown, built from a format string with "Wechat" as its argument.
 */
package com.Lornetor.utils.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.Lornetor.R;

public class WeChat {
    private static WeChat WhatsAppLink = null;

    private Context context;

    private WeChat(Context context) {
        this.context = context;
    }

    public static WeChat getLink(Context context) {
        return WhatsAppLink != null ? WhatsAppLink : new WeChat(context);
    }

    /**
     * True only when the package manager has info for com.tencent.mm. This checks that the app is
     * installed, not that it handles the share intent.
     */
    public boolean isAvailableIntent() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openWechatLink(Context context, String url, String message) {
        openWechatLink(context, message + "\n" + url);
    }

    public void openWechatLink(Context context, String message) {
        PackageManager pm = context.getPackageManager();

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // Throws NameNotFoundException before any activity starts, so a missing app leads only
            // to the toast.
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_META_DATA);
            sendIntent.setPackage("com.tencent.mm");

            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(sendIntent, ""));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context,
                           context.getString(R.string.toast_cannot_find_kakao_app, "Wechat"),
                           Toast.LENGTH_SHORT).show();
        }
    }
}
