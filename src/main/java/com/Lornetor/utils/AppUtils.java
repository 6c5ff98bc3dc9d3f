/*
 * Static helpers for app-wide tasks: reading the installed version name, making random digit
 * codes, keeping a device ID in Session, measuring directories, building cache and storage paths,
 * converting text to and from Base64 or URL encoding, a screen-size check and opening a store
 * page. The methods hold no state of their own and don't call each other, except that several send
 * caught exceptions through printStackTrace, which prints only in Debug deploys. getUniqueDeviceID
 * is the only one that reads and writes Session.
 */
package com.Lornetor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.Lornetor.BuildConfig;
import com.Lornetor.consts.Deploy;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.UUID;

public class AppUtils {

	public static String appVersion(Context context) {

		// Fallback returned when the package lookup throws.
		String appVersion = "0";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (Exception e) {
			AppUtils.printStackTrace(e);
		}
		return appVersion;
	}

	/**
	 * numBits random decimal digits, e.g. "004213" for 6.
	 */
	public static String generateDigit(int numBits) {
		SecureRandom random = new SecureRandom();
		// A 64-bit random value is reduced modulo 10^numBits; for numBits 4 the bound is 10000, so
		// 73125 becomes 3125.
		BigInteger bi = new BigInteger(64, random).mod(BigInteger.TEN.pow(numBits));
		// Left-pads with zeros to numBits characters, so a value of 7 with numBits 4 gives "0007".
		return String.format("%0" + numBits + "d", bi);
	}

	/**
	 * Dumps the intent and each extra key and value through CLog.e, so output appears only in
	 * Debug deploys; an exception while reading extras is logged by its message, and finally still
	 * writes the closing separator.
	 */
	public static void printInent(Intent intent) {
		try {
			CLog.e("-------------------------------------------------------");
			CLog.e("intent = " + intent);
			Bundle bundle = null;
			if (intent != null) {
				bundle = intent.getExtras();
				CLog.e("extras = " + bundle);
				if (bundle != null) {
					CLog.e("++ bundle key count = " + bundle.keySet().size());
					for (String key : bundle.keySet()) {
						CLog.e("key=" + key + " : " + bundle.get(key));
					}
				}
			}
		} catch (Exception e) {
			CLog.e(e.getMessage());
		} finally {
			CLog.e("-------------------------------------------------------");
		}

	}

	public static String getUniqueDeviceID(Context context) {
		// A stored ID is used first, so repeated calls return the same value even when the branch
		// below would pick a random UUID.
		String device_id = Session.sharedManager().loadString("device_id");
		UUID uuid;
		if (Validation.isNotEmpty(device_id)) {
			// Throws IllegalArgumentException if the stored string is not in UUID form.
			uuid = UUID.fromString(device_id);
		} else {
			final String androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			try {
				// Any other ANDROID_ID gives a name-based UUID, so the same ANDROID_ID always maps
				// to the same ID; this one constant gets a random UUID instead.
				if (!"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} else {
					uuid = UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			// Saving the result keeps the random branch stable after the first call.
			Session.sharedManager().save("device_id", uuid.toString());
		}

		return uuid.toString();
	}

	/**
	 * True when TelephonyManager reports a line-1 number that Validation.isNotEmpty accepts; a
	 * null service surfaces as the caught NullPointerException and gives false.
	 */
	public static boolean hasPhoneNumber(Context context) {

		boolean isSuccess = false;

		try {
			TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String mPhoneNumber = tMgr.getLine1Number();
			isSuccess = Validation.isNotEmpty(mPhoneNumber);
		} catch (NullPointerException e) {
			AppUtils.printStackTrace(e);
		}
		return isSuccess;

	}

	/**
	 * Sums file lengths in bytes under dir, descending into subdirectories; a missing directory, a
	 * failed listing or a plain file passed as dir (listFiles returns null for it) all give 0.
	 */
	public static long dirSize(File dir) {

		long result = 0;
		if (dir.exists()) {
			File[] fileList = dir.listFiles();
			if (fileList == null) {
				return result;
			}
			for (int i = 0; i < fileList.length; i++) {
				// Recursive call if it's a directory
				if (fileList[i].isDirectory()) {
					result += dirSize(fileList[i]);
				} else {
					// Sum the file size in bytes
					result += fileList[i].length();
				}
			}
		}
		return result; // return the file size
	}

	public static String getLornetorFolderPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lornetor/";
	}

	public static String getIndividualCacheDirectoryPath(Context context) {
		return getIndividualCacheDirectoryForTemp(context).getAbsolutePath();
	}

	/**
	 * Uses a temp subfolder of the image loader's cache directory, creating it when needed; if it
	 * can't be created, the cache directory itself is returned.
	 */
	private static File getIndividualCacheDirectoryForTemp(Context context) {
		File appCacheDir = StorageUtils.getCacheDirectory(context);
		String individualDir = "temp";
		File individualCacheDir = new File(appCacheDir, individualDir);
		if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
			appCacheDir = individualCacheDir;
		}
		return appCacheDir;
	}

	public static String getBase64encode(String tobeEncode) {
		// getBytes uses the platform default charset, and Base64.DEFAULT wraps long output and
		// ends it with a newline, so the result can contain line breaks.
		String encoded = Base64.encodeToString(tobeEncode.getBytes(), Base64.DEFAULT);
		return encoded;
	}

	public static String getBase64decode(String tobeDecode) {
		String decoded = new String(Base64.decode(tobeDecode, Base64.DEFAULT));
		return decoded;
	}

	public static String getURLEncode(String url) {
		String urlEncode = url;
		try {
			// Form-style encoding: a space becomes "+" and "/" becomes "%2F"; on failure the input
			// comes back unchanged.
			urlEncode = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			AppUtils.printStackTrace(e);
		}
		return urlEncode;
	}

	public static String getURLDecode(String url) {
		String decoded = url;
		try {
			// Turns "+" back into a space; on failure the input comes back unchanged.
			decoded = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			AppUtils.printStackTrace(e);
		}
		return decoded;
	}

	public static String getRootFileFolder(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/";
	}

	public static boolean isTablet(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The division is on ints, so it truncates before the comparison: 1200 px / 320 dpi gives
		// 3 and passes, while 600 px / 320 dpi gives 1 and fails.
		return (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.densityDpi) > 2.0f; 
	}

	/**
	 * Case-insensitive match against four codes; a null countryCode throws NullPointerException.
	 */
	public static boolean isSupportedCountry(final String countryCode) {
		return (countryCode.equalsIgnoreCase("en") || countryCode.equalsIgnoreCase("ko") || countryCode.equalsIgnoreCase("tw") || countryCode
				.equalsIgnoreCase("ja"));
	}

	/**
	 * True only when the "com.Lornetor" package is installed.
	 */
	public static boolean isExistedAliasApp(final Context context) {

		boolean result = false;
		final PackageManager pm = context.getPackageManager();

		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// result false.
			String matchedAlias = "com.Lornetor";
			pm.getPackageInfo(matchedAlias, PackageManager.GET_META_DATA);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}

		return result;
	}

	/**
	 * Opens the store page through a market: URI; if no app handles it, the
	 * ActivityNotFoundException is swallowed. FLAG_ACTIVITY_NEW_TASK lets this start from a
	 * non-Activity context.
	 */
	public static void moveToLearningCardStore(final Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.lornetor.classtingcard"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			AppUtils.printStackTrace(ex);
		}
	}

	/**
	 * Prints only when the build's DEPLOY is Debug; in other deploys the trace is dropped.
	 */
	public static void printStackTrace(final Throwable tr) {
		if (BuildConfig.DEPLOY == Deploy.Debug) {
			tr.printStackTrace();
		}
	}
}
