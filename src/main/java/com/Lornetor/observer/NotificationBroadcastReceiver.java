/*
 * Forwards each broadcast's integer "update" extra, or 0 when it is absent, to the shared
 * NotificationObservable, which records it and notifies observers.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.utils.CLog;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int update = intent.getIntExtra("update", 0);
        CLog.d("call onReceive in broadcastReceiver for Notification");
        NotificationObservable.getInstance().updateValue(update);
    }
}
