/*
 * Shares plain text to WhatsApp. openWhatsAppLink looks up the package com.whatsapp, then starts a
 * chooser over an ACTION_SEND text/plain intent limited to that package, with the message as
 * EXTRA_TEXT. The url overload joins the message and url with a newline first. If the lookup
 * fails, a short toast is shown, built from a format string with "WhatsApp" as its argument.
 * isAvailableIntent reports whether that same package lookup succeeds.
 */
package com.Lornetor.utils.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.Lornetor.R;

public class WhatsApp {
    private static WhatsApp WhatsAppLink = null;

    private Context context;

    private WhatsApp(Context context) {
        this.context = context;
    }

    /**
     * Returns the static instance if one is set, otherwise a new instance bound to the given
     * context.
     */
    public static WhatsApp getLink(Context context) {
        return WhatsAppLink != null ? WhatsAppLink : new WhatsApp(context);
    }

    public boolean isAvailableIntent() {
        PackageManager pm = context.getPackageManager();

        try {
            new Intent(Intent.ACTION_SEND).setType("text/plain");
            // The result depends only on whether this lookup finds the package.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openWhatsAppLink(Context context, String url, String message) {
        openWhatsAppLink(context, message + "\n" + url);
    }

    /**
     * Uses the context passed here, not the one stored at construction.
     */
    public void openWhatsAppLink(Context context, String message) {
        PackageManager pm = context.getPackageManager();

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // Throws NameNotFoundException before the intent is started, so a missing app leads
            // only to the toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            sendIntent.setPackage("com.whatsapp");

            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(sendIntent, ""));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Toast.makeText(context,
                           context.getString(R.string.toast_cannot_find_kakao_app, "WhatsApp"),
                           Toast.LENGTH_SHORT).show();
        }
    }
}
