/*
 * Downloads a newer APK through DownloadManager and, when a download-complete broadcast arrives,
 * offers it for install if its signature matches the running app; it can also open the store
 * listing. The static apkName links updateApp to the receiver, so updateApp must run before the
 * broadcast, and a later call replaces the name.
 */
package com.Lornetor.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Environment;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Update;
import com.Lornetor.view.update.AppUpdateActivity_;

import java.io.File;
import java.util.Arrays;

public class StoreUtils {

	private static String apkName;
	
	public static void updateApp(Activity activity, Update update) {

		// The version fills both the download URL and the file name, so version 1.2.0 gives
		// classtong_1.2.0.apk in the public Downloads folder.
		Uri uri = Uri.parse(String.format(Environment.OuterUrl.DOWNLOAD_APK.get(), update.getVersion()));
		DownloadManager manager = (DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(activity.getString(R.string.lornetor));

		apkName = "classtong_" + update.getVersion() + ".apk";

		request.setDestinationInExternalPublicDir(
				android.os.Environment.DIRECTORY_DOWNLOADS, apkName);

		// Creates the Downloads folder so the download has a place to land.
		android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();

		// Registers a new intent filter for the Intent broadcast containing
		// this action.
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver is registered before enqueue so that a fast completion is not missed.
		activity.registerReceiver(mMessageReceiver, intentFilter);
		manager.enqueue(request);
		AppUpdateActivity_.intent(activity)
		.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
	}

	// Handler for receiving the notification.
	private static BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent
					.getAction())) {
				executeApk(context);
			}
			// Unregisters after the first broadcast it receives, whatever its action, so the
			// receiver handles only one broadcast per registration.
			context.unregisterReceiver(mMessageReceiver);
		}

	};

	private static void executeApk(Context context) {

		Activity activity = CActivityManager_.getInstance_(context).getCurrentActivity();

		// Without a current activity nothing is shown and the APK is not opened.
		if (activity != null) {

			try {

				File apk = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
						+ "/" + apkName);

				// A missing file or a signature mismatch shows the server-connection error instead
				// of launching the installer view.
				if (apk.exists() && hasSameSignature(context, apk)) {

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity, activity.getString(R.string.alert_server_connection_error), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any failure while opening the APK is only logged.
				AppUtils.printStackTrace(e);
			}

		}

	}
	
	private static boolean hasSameSignature(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed or carries no signatures is rejected at once.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Both the package name and every signature, in order, must equal those of the
			// installed app.
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void moveToStore(Activity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.Lornetor"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppUtils.printStackTrace(e);
		}
	}

}
