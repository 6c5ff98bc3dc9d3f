/*
 * Shows a one-button MaterialDialog saying a device permission was denied; no callback is attached
 * to the OK button.
 */
package com.Lornetor.utils;

import android.content.Context;

import com.Lornetor.R;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {

    public static void showDeniedPermissionDialog(final Context context) {
        new MaterialDialog.Builder(context)
                .content(R.string.alert_device_permission_denied)
                .positiveText(R.string.btn_ok)
                .show();
    }
}
