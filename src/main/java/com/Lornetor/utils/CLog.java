/*
 * Each wrapper forwards to the matching android.util.Log level with the shared tag, checking
 * BuildConfig.DEPLOY on every call so callers need no guard of their own. The levels v, d, i, w
 * and e each take either a message or a message plus a Throwable, and w also accepts a Throwable
 * alone.
 */
package com.Lornetor.utils;

import android.util.Log;

import com.Lornetor.BuildConfig;
import com.Lornetor.consts.Deploy;

/**
 * Everything is logged under the tag "lornetor". Output is limited to Debug deploys except
 * i(String).
 */
public class CLog {

    private static String TAG = "lornetor";

    public static void v(final String msg) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.v(TAG, msg);
        }
    }

    public static void v(final String msg, Throwable tr) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.v(TAG, msg, tr);
        }
    }

    public static void d(final String msg) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(final String msg, Throwable tr) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.d(TAG, msg, tr);
        }
    }

    /**
     * Unlike i(String, Throwable) below, this overload has no DEPLOY check, so anything passed
     * here reaches the system log in every deploy.
     */
    public static void i(final String msg) {
        Log.i(TAG, msg);
    }

    public static void i(final String msg, Throwable tr) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.i(TAG, msg, tr);
        }
    }

    public static void w(final String msg) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.w(TAG, msg);
        }
    }

    public static void w(final String msg, Throwable tr) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.w(TAG, msg, tr);
        }
    }

    /**
     * Logs the throwable with no message text.
     */
    public static void w(Throwable tr) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.w(TAG, tr);
        }
    }

    public static void e(final String msg) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(final String msg, Throwable tr) {
        if (BuildConfig.DEPLOY == Deploy.Debug) {
            Log.e(TAG, msg, tr);
        }
    }
}
