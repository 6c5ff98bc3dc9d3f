/*
 * Reacts to each connectivity broadcast by checking whether a Wi-Fi or mobile network is up. If
 * none is, it shows a dialog over the current activity that cannot be dismissed by back press or
 * outside touch and offers to open Wi-Fi settings. The dialog is skipped when no live activity is
 * at hand.
 */
package com.Lornetor.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!isAvailableNetwork(context)) showNetworkDialog(context);
    }

    /**
     * Returns true only for an active Wi-Fi or mobile network that is both available and
     * connected; any other type, or any exception, yields false. With no active network,
     * getActiveNetworkInfo returns null, so info.getType() throws and the catch turns that into
     * false.
     */
    private boolean isAvailableNetwork(final Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            int type = info.getType();
            if ((type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE)
                    && info.isAvailable() && info.isConnected()) {
                return true;
            }

        } catch (Exception e) {
            AppUtils.printStackTrace(e);
        }

        return false;
    }

    private void showNetworkDialog(final Context context) {
        // The dialog needs an activity rather than the receiver's context, so the current activity
        // is fetched and checked before the dialog is built.
        final Activity activity = CActivityManager_.getInstance_(context).getCurrentActivity();
        if (ActivityUtils.isAlive(activity)) {
            new MaterialDialog.Builder(activity)
                    .cancelable(false)
                    .content(R.string.alert_device_internet_connection_problem)
                    .positiveText(R.string.btn_settings)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .negativeText(R.string.btn_ok)
                    .show();
        }
    }
}
