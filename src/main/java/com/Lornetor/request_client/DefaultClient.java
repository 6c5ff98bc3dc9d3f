/*
 * Checks for a connected mobile or Wi-Fi network before a request; prepare() runs
 * isAvailableNetwork() and, when that fails, calls the empty showNetworkDialog() hook that
 * subclasses may override.
 */
package com.Lornetor.request_client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DefaultClient {

    /**
     * Read by isAvailableNetwork(); if it is null the NullPointerException is caught there and the
     * check reports no network.
     */
    protected Context mContext;

    protected ConnectivityManager cManager;
    protected NetworkInfo networkInfo;
    protected int networkType;

    protected boolean prepare() {
        if (!isAvailableNetwork()) {
            showNetworkDialog();
            return false;
        }

        return true;
    }

    protected boolean isAvailableNetwork() {
        try {
            cManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cManager.getActiveNetworkInfo();
            // With no active network getActiveNetworkInfo() returns null, so this line throws and
            // the catch below leads to false.
            networkType = networkInfo.getType();

            if ((networkType == ConnectivityManager.TYPE_MOBILE
                    || networkType == ConnectivityManager.TYPE_WIFI)
                    && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    protected void showNetworkDialog() {
    }

}
