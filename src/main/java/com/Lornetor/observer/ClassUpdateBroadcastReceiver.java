/*
 * Forwards the integer "update" extra of each broadcast to the shared ClassUpdateObservable, which
 * stores it and notifies its observers; a missing extra is forwarded as 0.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.utils.CLog;

public class ClassUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int update = intent.getIntExtra("update", 0);
        CLog.d("call onReceive in broadcastReceiver for ClassUpdate");
        ClassUpdateObservable.getInstance().updateValue(update);
    }
}
