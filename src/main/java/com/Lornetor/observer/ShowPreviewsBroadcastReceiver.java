/*
 * Turns every broadcast it receives into a notification from the shared ShowPreviewsObservable;
 * nothing is read from the intent.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.utils.CLog;

public class ShowPreviewsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CLog.e("call onReceive in broadcastReceiver - showPreviews");
        ShowPreviewsObservable.getInstance().showPreviews();
    }
}
